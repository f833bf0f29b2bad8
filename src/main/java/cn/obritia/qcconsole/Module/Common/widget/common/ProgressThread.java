/*
 * Runs a loop that steps the progress bar one degree per pass: sweepAngle grows as remainingAngle
 * shrinks, both reset at 360, and postInvalidate requests a redraw from this background thread. An
 * interrupt during the sleep ends the thread.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

class ProgressThread extends Thread {

    final CustomCircleProgressbar progressBar;

    ProgressThread(CustomCircleProgressbar v){
        super();
        progressBar = v;
    }


    @Override
    public void run() {
        while (true) {
            progressBar.sweepAngle++;
            progressBar.remainingAngle--;
            if (progressBar.sweepAngle == 360) {
                progressBar.sweepAngle = 0;
                progressBar.remainingAngle = 360;
            }

            progressBar.postInvalidate();
            try {
                // The delay grows with the sweep: interval 960 at sweepAngle 120 sleeps 240 ms.
                Thread.sleep(progressBar.interval * progressBar.sweepAngle / 480);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }

        }
    }
}

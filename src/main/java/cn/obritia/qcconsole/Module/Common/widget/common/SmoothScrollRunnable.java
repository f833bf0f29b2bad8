/*
 * Eases the header scroll of a PullToRefreshBase from fromY to toY over about 120 ms with an
 * accelerate-decelerate curve. It calls setHeaderScroll on each step and reposts itself on the
 * handler every 16 ms until the scroll equals toY or stop is called. The first run only records
 * the start time.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable {

	final PullToRefreshBase pullBase;
    private final Interpolator interpolator;
    private final int toValue;
    private final int fromValue;

    private final Handler handler;

    private boolean running;
    private long startTime = -1L;
    private int currentScroll = -1;

    public SmoothScrollRunnable(PullToRefreshBase pullBase,Handler handler, int fromY, int toY) {
    	this.pullBase = pullBase;
        this.running = true;
        this.handler = handler;
        this.fromValue = fromY;
        this.toValue = toY;
        this.interpolator = new AccelerateDecelerateInterpolator(); 
    }

    /**
     * Clears running and removes any pending post, so no further step runs and the scroll stays
     * where the last step left it.
     */
    public void stop() {
        this.running = false;
        this.handler.removeCallbacks(this);
    }

	@Override
	public void run() {
        if (this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
        } else {
            long oneSecond = 1000L; // SUPPRESS CHECKSTYLE
            // elapsed time scaled so the scroll completes in 120 ms
            long normalizedTime = (1000L * (System.currentTimeMillis() - this.startTime)) / 120L;
            normalizedTime = Math.max(Math.min(normalizedTime, oneSecond), 0L);

            // Example: from 200 to 0 after 60 ms, normalizedTime is 500 and the eased value is
            // 0.5, so deltaY is 100 and the scroll is 100; at 120 ms or later the scroll lands
            // exactly on toValue.
            final int deltaY = Math.round((this.fromValue - this.toValue) * this.interpolator.getInterpolation(normalizedTime / 1000f)); // SUPPRESS CHECKSTYLE
            this.currentScroll = this.fromValue - deltaY;
            this.pullBase.setHeaderScroll(this.currentScroll);
        }

       if (this.running && (this.toValue != this.currentScroll)) {
            this.handler.postDelayed(this, 16L); // SUPPRESS CHECKSTYLE
        }
		
	}
}

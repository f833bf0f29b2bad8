/*
 * A Runnable that moves focus to the input widget of OpenTicketActivity's inputBox when it runs.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

class InputFocusTask implements Runnable {
    final OpenTicketActivity activity;

    InputFocusTask(OpenTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.inputBox.getInputWidget().requestFocus();
    }
}

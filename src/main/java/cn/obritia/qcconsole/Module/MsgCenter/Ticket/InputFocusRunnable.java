/*
 * Gives the new-ticket summary field's input widget focus whenever it is run.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

class InputFocusRunnable implements Runnable {
    final OpenTicketActivity activity;

    InputFocusRunnable(final OpenTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.summary.getInputWidget().requestFocus();
    }
}

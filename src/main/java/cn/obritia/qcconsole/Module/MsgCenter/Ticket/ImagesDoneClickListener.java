/*
 * Ends photo selection: it removes the toolbar's right-side action, returns RESULT_OK and closes
 * the image list.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;

class ImagesDoneClickListener implements View.OnClickListener {
    final TicketAttchImagesActivity activity;
    ImagesDoneClickListener(final TicketAttchImagesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.setRightAction((View.OnClickListener)null);
        activity.setResult(TicketAttchImagesActivity.RESULT_OK);
        activity.finish();
    }
}

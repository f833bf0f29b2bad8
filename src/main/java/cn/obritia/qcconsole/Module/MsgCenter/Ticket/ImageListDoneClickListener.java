package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;

/**
 * Returns the chosen images from TicketAttchImageListActivity.
 */
class ImageListDoneClickListener implements View.OnClickListener {
    final TicketAttchImageListActivity activity;

    ImageListDoneClickListener(final TicketAttchImageListActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.returnPhotos();
    }
}

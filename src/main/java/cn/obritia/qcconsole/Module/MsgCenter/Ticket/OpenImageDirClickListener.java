/*
 * Opens the image folder picker from the image list screen with an empty photo list. A selection
 * started here therefore carries over no earlier picks. Request code 1 is used, as in the other
 * picker launches.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.view.View;

import com.github.quarevan.selectimages.bean.Photo;

import java.util.ArrayList;

class OpenImageDirClickListener implements View.OnClickListener {
    final TicketAttchImageListActivity activity;
    OpenImageDirClickListener(final TicketAttchImageListActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(activity.getActivity(),
                                         TicketAttchImageDirActivity.class);
        intent.putParcelableArrayListExtra("com.github.quarevan.selectimages.PHOTO_LIST",
                                           new ArrayList<Photo>());
        activity.startActivityForResult(intent, 1);
    }
}

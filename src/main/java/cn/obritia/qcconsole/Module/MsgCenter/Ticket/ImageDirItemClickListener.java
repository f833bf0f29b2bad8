/*
 * Opens the image list for the tapped folder. It passes the folder's id and name plus the
 * selection shared through TicketAttchImageBaseActivity.selectedPhotos.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.github.quarevan.selectimages.bean.Dir;

class ImageDirItemClickListener implements AdapterView.OnItemClickListener {
    final TicketAttchImageDirActivity activity;
    ImageDirItemClickListener(final TicketAttchImageDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dir dir = (Dir) parent.getItemAtPosition(position);
        // A null item is ignored. Request code 1 routes the image list's result back to this
        // folder screen.
        if (dir != null) {
            Intent intent = new Intent(activity, TicketAttchImagesActivity.class);
            intent.putExtra("my.android.app.chooseimages.DIR_ID", dir.id);
            intent.putExtra("my.android.app.chooseimages.DIR_NAME", dir.name);
            intent.putParcelableArrayListExtra("com.github.quarevan.selectimages.PHOTO_LIST", TicketAttchImageBaseActivity.selectedPhotos);
            activity.startActivityForResult(intent, 1);
        }
    }
}

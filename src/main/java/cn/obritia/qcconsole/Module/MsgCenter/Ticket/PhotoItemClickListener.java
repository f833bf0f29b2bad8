/*
 * Toggles a photo in the image grid, capping the selection at one photo kept in the shared
 * TicketAttchImageBaseActivity.selectedPhotos list.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.github.quarevan.selectimages.bean.Photo;

import cn.obritia.qcconsole.R;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final TicketAttchImagesActivity activity;
    PhotoItemClickListener(final TicketAttchImagesActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Photo photo = (Photo) parent.getItemAtPosition(position);
        if (photo != null) {
            // allow one file
            if (!TicketAttchImageBaseActivity.selectedPhotos.contains(photo) && TicketAttchImageBaseActivity.selectedPhotos.size() >= 1) {
                // A new photo is refused once one is chosen, but the chosen one can still be
                // tapped. With A selected, tapping B shows the tip and tapping A goes to setCheck.
                Toast.makeText(activity, activity.getString(R.string.tip_max_choice_image, 1), Toast.LENGTH_SHORT).show();
            } else {
                activity.photoAdapter.setCheck(position, view);
                // The action bar is updated from the shared list after setCheck has acted on it.
                activity.updateActionBar(!TicketAttchImageBaseActivity.selectedPhotos.isEmpty());
            }
        }
    }
}

/*
 * Starts image selection from the ticket detail screen by opening the folder picker with an empty
 * selection. On API 23 and later it first checks storage permissions at runtime. Older versions
 * grant them at install, so the picker opens directly.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.quarevan.selectimages.bean.Photo;

import java.util.ArrayList;

class ImagePickClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;
    ImagePickClickListener(final TicketDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        // start activity to choose image for upload
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission returns 0 for PERMISSION_GRANTED. If either permission is
            // missing, both are requested.
            if ((ContextCompat.checkSelfPermission(activity,
                                                   "android.permission.WRITE_EXTERNAL_STORAGE") != 0) || (ContextCompat
                    .checkSelfPermission(activity,
                                         "android.permission.READ_EXTERNAL_STORAGE") != 0)) {
                // This tap then ends without opening the picker. Request code 1 tags the
                // permission result delivered to the activity.
                ActivityCompat.requestPermissions(activity, new String[] {
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
                }, 1);

            } else {
                final Intent intent = new Intent(activity.getActivity(),
                                                 TicketAttchImageDirActivity.class);
                // An empty list means each pick from this screen starts with nothing selected.
                intent.putParcelableArrayListExtra("com.github.quarevan.selectimages.PHOTO_LIST",
                                                   new ArrayList<Photo>());
                activity.startActivityForResult(intent, 1);
            }
        } else {
            final Intent intent = new Intent(activity.getActivity(),
                                             TicketAttchImageDirActivity.class);
            intent.putParcelableArrayListExtra("com.github.quarevan.selectimages.PHOTO_LIST",
                                               new ArrayList<Photo>());
            activity.startActivityForResult(intent, 1);
        }
    }
}

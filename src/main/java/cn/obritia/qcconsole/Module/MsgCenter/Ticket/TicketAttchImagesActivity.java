/*
 * Lists the images of one media folder, newest first, in a grid built with the base class's
 * selectedPhotos. The folder's id and name come from the intent. onCreate queries the media store
 * for that folder, builds the adapter, and sets the done action from whether anything is already
 * selected.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import com.github.quarevan.selectimages.adapter.ImagesAdapter;
import com.github.quarevan.selectimages.bean.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Second picker screen: the images of one folder. A tap toggles an image in the shared selection;
 * the "done" action shows while something is chosen and closes with RESULT_OK.
 */
public class TicketAttchImagesActivity extends TicketAttchImageBaseActivity {

    ImagesAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_attach_images);
        setToolbarTitle(getIntent().getStringExtra("my.android.app.chooseimages.DIR_NAME"));

        // The adapter gets this folder's images together with selectedPhotos, the selection kept
        // by the base class.
        photoAdapter = new ImagesAdapter(this, loadPhotos(getIntent().getStringExtra("my.android.app.chooseimages.DIR_ID")), selectedPhotos);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        // The done action shows at once when images were already chosen before this screen opened.
        updateActionBar(!selectedPhotos.isEmpty());
    }

    private List<Photo> loadPhotos(String bucketId) {
        List<Photo> photos = new ArrayList<>();
        // Only rows whose BUCKET_ID equals the folder id are returned, with the most recently
        // modified first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // The query can return null, in which case the list and the grid stay empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Photo photo = new Photo();
                // Indexes 0, 1 and 2 follow the projection order: id, display name, file path.
                photo.id = cursor.getString(0);
                photo.text = cursor.getString(1);
                photo.path = cursor.getString(2);
                photos.add(photo);
            }
            cursor.close();
        }
        return photos;
    }

    /**
     * With a selection the right text and click action are set; with none the action is set to
     * null.
     */
    void updateActionBar(boolean hasSelection) {
        if (hasSelection) {
            setRightText(ResourceUtils.getString(R.string.msg_images_done));
            setRightAction(new ImagesDoneClickListener(this));
        } else {
            setRightAction(null);
        }
    }
}

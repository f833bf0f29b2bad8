package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import com.github.quarevan.selectimages.adapter.DirAdapter;
import com.github.quarevan.selectimages.bean.Dir;
import com.github.quarevan.selectimages.bean.Photo;
import com.github.quarevan.selectimages.utils.Constan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * First picker screen: the folders (media buckets) that hold images, newest first. A folder opens
 * TicketAttchImagesActivity; when that one is done, the chosen photos go back to the caller under
 * Constan.RES_PHOTO_LIST.
 */
public class TicketAttchImageDirActivity extends TicketAttchImageBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_attach_image_dir);
        setToolbarTitle(ResourceUtils.getString(R.string.msg_image_dirs_title));

        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra(Constan.ARG_PHOTO_LIST);
        selectedPhotos = photos != null ? photos : new ArrayList<Photo>();

        ListView listView = (ListView) findViewById(R.id.image_dir_listview);
        listView.setAdapter(new DirAdapter(this, loadDirs()));
        listView.setOnItemClickListener(new ImageDirItemClickListener(this));
    }

    private List<Dir> loadDirs() {
        Map<String, Dir> dirs = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(0);
                Dir dir = dirs.get(bucketId);
                if (dir == null) {
                    dir = new Dir();
                    dir.id = bucketId;
                    dir.name = cursor.getString(1);
                    dir.path = cursor.getString(2);
                    dirs.put(bucketId, dir);
                }
                dir.count++;
            }
            cursor.close();
        }
        return new ArrayList<>(dirs.values());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(Constan.RES_PHOTO_LIST, selectedPhotos);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}

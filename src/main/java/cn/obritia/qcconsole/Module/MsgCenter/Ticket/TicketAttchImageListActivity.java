package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import com.github.quarevan.selectimages.adapter.MainAdapter;
import com.github.quarevan.selectimages.bean.Photo;
import com.github.quarevan.selectimages.utils.Constan;

import java.util.ArrayList;

/**
 * The chosen images, with a button that opens the folder picker for a new choice; "done" returns
 * the choice under Constan.RES_PHOTO_LIST.
 */
public class TicketAttchImageListActivity extends TicketAttchImageBaseActivity {

    private ArrayList<Photo> photos;
    private MainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_attach_image_list);
        setToolbarTitle(ResourceUtils.getString(R.string.msg_image_dirs_title));

        photos = getIntent().getParcelableArrayListExtra(Constan.ARG_PHOTO_LIST);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        adapter = new MainAdapter(this, photos);
        ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
        findViewById(R.id.image_list_add).setOnClickListener(new OpenImageDirClickListener(this));
        setRightText(ResourceUtils.getString(R.string.msg_images_done));
        setRightAction(new ImageListDoneClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            photos.clear();
            photos.addAll(data.<Photo>getParcelableArrayListExtra(Constan.RES_PHOTO_LIST));
            adapter.notifyDataSetChanged();
        }
    }

    void returnPhotos() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Constan.RES_PHOTO_LIST, photos);
        setResult(RESULT_OK, result);
        finish();
    }
}

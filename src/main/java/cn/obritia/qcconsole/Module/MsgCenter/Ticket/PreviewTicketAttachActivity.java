package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages through a ticket's attachments, fetched by the detail screen and handed over in the
 * JsonHelper store under "attaches". The right action deletes the shown attachment; after any
 * delete the screen returns 1000 so the detail reloads its attachment bar.
 */
public class PreviewTicketAttachActivity extends BaseCompatActivity {

    ViewPager pager;
    /** JSONObjects with attachment_id, attachment_type and base64 content; same order as pages. */
    List attaches;
    List<View> pages = new ArrayList<>();
    boolean deleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_ticket_attach);

        attaches = (List) JsonHelper.takeStored("attaches");
        if (attaches == null) {
            attaches = new ArrayList();
        }
        for (int i = 0; i < attaches.size(); i++) {
            pages.add(createPage((JSONObject) attaches.get(i)));
        }

        int begin = getIntent().getIntExtra("begin_position", 0);
        setToolbarTitle(String.format("%d/%d", begin + 1, pages.size()));
        setRightText(ResourceUtils.getString(R.string.msg_attach_delete));
        setRightAction(new AttachDeleteClickListener(this));

        pager = (ViewPager) findViewById(R.id.tk_attache_viewpage);
        pager.setAdapter(new AttachPagerAdapter(this));
        pager.addOnPageChangeListener(new AttachPageChangeListener(this));
        pager.setCurrentItem(begin);
    }

    /**
     * As in the detail's attachment bar: "txt" shows the file icon, anything else is decoded from
     * its base64 content as an image.
     */
    private View createPage(JSONObject attach) {
        ImageView v = new ImageView(this);
        if ("txt".equalsIgnoreCase(JsonHelper.getStringOrEmpty(attach, "attachment_type"))) {
            v.setImageResource(R.drawable.ic_file_attachment);
            v.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            byte[] decoded = Base64.decode(JsonHelper.getStringOrEmpty(attach, "content"), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            v.setImageBitmap(bitmap);
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return v;
    }

    void deleteAttachment(JSONObject attach, int position) {
        final String attachmentId = JsonHelper.getStringOrEmpty(attach, "attachment_id");
        LoadingDialogUtil.showLoading(getActivity(), null);
        ApiClient.getInstance().callApi(new HashMap() {{
            put("action", "DeleteTicketAttachments");
            put("attachments", new ArrayList<String>() {{
                add(attachmentId);
            }});
        }}, new AttachRemoveCallback(this, position));
    }

    @Override
    public void finish() {
        setResult(deleted ? 1000 : RESULT_CANCELED);
        super.finish();
    }
}

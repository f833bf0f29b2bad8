/*
 * Opens a tapped notification. It writes the post's detail page to a local HTML file through the
 * fragment, marks the post read and starts SettingWebviewActivity with the post title and a file
 * URL. If the file cannot be written, it shows a failure toast instead and leaves the post's read
 * state unchanged.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.obritia.qcconsole.Module.Setting.SettingWebviewActivity;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationListFragment f;


    NotificationItemClickListener(NotificationListFragment fragment) {
        this.f = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the item straight from the adapter's backing list, using the click position as the
        // index.
        JSONObject item = (JSONObject)((NotificationAdapter)adapterView.getAdapter()).list.get(i);
        String filename = f.saveDetailHtml(item);

        // saveDetailHtml returns an empty string on any write failure, and that is the only
        // failure signal checked here.
        if(TextFormatUtil.isEmpty(filename)){
            CommonUtils.showToast(f.getActivity(), 1,
                    ResourceUtils.translate("detail_load_failure"), Toast.LENGTH_SHORT);
        }
        else {
            // Marks the item read only after the detail file exists, so a failed open leaves the
            // post unread.
            f.markItemRead(item);

            Intent intent = new Intent();
            String title = JsonHelper.getStringOrEmpty(item, "title");

            intent.setClass(f.getActivity(), SettingWebviewActivity.class);
            intent.putExtra("itemTitle", title);
            intent.putExtra("pageUrl", "file://" + filename);

            f.startActivity(intent);
        }
    }
}

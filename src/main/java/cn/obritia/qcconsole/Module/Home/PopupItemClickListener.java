/*
 * Routes a popup-menu choice on the overview screen. The monitor-list entry opens
 * BuzMonitorListActionActivity for type "instance" with an empty search word. Any other entry
 * opens MsgHomeActivity in notification mode, passing the entry's data id as the business type
 * along with its title and tip flag.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Intent;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzMonitorListActionActivity;
import cn.obritia.qcconsole.Module.MsgCenter.MsgHomeActivity;
import cn.obritia.qcconsole.cache.Constants;

import com.alrano.popupmenu.PopupMenu;

import org.json.JSONObject;

class PopupItemClickListener implements PopupMenu.OnItemClickListener {
    final AllOverviewFragment fragment;
    PopupItemClickListener(AllOverviewFragment frag){fragment=frag;}

    @Override
    public void onClick(JSONObject json) {
        Intent intent = new Intent();
        String title = JsonHelper.getStringOrEmpty(json, Constants.TITLE);
        String buzType = JsonHelper.getStringOrEmpty(json, Constants.DATA_ID);
        if (Constants.MONITOR_LIST.equals(buzType)) {
            intent.putExtra(Constants.BUZ_TYPE, "instance");
            intent.putExtra("search_word", "");
            intent.setClass(fragment.getActivity(), BuzMonitorListActionActivity.class);
            fragment.startActivity(intent);
        }else {
            String tipFlag = JsonHelper.getStringOrEmpty(json, Constants.TIP_FLAG);
            intent.putExtra(Constants.BUZ_TYPE, buzType);
            intent.putExtra(Constants.VIEW_TITLE, title);
            intent.putExtra(Constants.TIP_FLAG, tipFlag);
            intent.putExtra(Constants.VIEW_TYPE, Constants.NOTIFICATION);
            intent.setClass(fragment.getActivity(), MsgHomeActivity.class);
            // Request code 50 lets the fragment's onActivityResult recognise returns from the
            // message screen; the monitor list is started without a result.
            fragment.startActivityForResult(intent, 50);
        }
    }
}

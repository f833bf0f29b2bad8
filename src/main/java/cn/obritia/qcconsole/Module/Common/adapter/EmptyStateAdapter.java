/*
 * Shows an empty-resource message: renderDetail clears the layout_details container in the given
 * view and adds an icon with the item's empty_desc text, while addContent adds nothing.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 用于显示一个空资源的状态
 */
public class EmptyStateAdapter extends ListItemAdapter {

    public EmptyStateAdapter(Context context, List<Object> list)
    {
        super(context, list);
    }

    @Override
    public void addContent(LinearLayout parent, JSONObject obj) {
        // 为空将不显示任何东西
    }

    /**
     * The view passed in must be, or contain, a LinearLayout with id layout_details.
     * AbstractDetailAdapter passes that layout itself, which findViewById matches directly.
     */
    public void renderDetail(View convertView, JSONObject object) {
        LinearLayout detailsLayout = (LinearLayout) convertView.findViewById(R.id.layout_details);
        detailsLayout.removeAllViews();
        final Context context = this.getContext();
        String emptyMsg = JsonHelper.getStringOrEmpty(object, "empty_desc");
        QcViewUtil.addIconWithText(context, detailsLayout, emptyMsg);
    }

}

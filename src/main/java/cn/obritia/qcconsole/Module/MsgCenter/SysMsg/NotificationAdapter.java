/*
 * Builds the rows of the notification list from JSON post objects. Each row shows a translated
 * post-type badge, the title, a plain-text version of the HTML content, a formatted time and an
 * unread marker. Recycled rows are reused: the single description TextView is kept as the first
 * child of the content container, and any extra children are removed. The unread styling follows
 * the post's "status" field, which NotificationListFragment.markItemRead changes to "read" before
 * it calls notifyDataSetChanged.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息通告 Adapter
 */
public class NotificationAdapter extends BuzTypeAdapter {

    /**
     * Owning fragment; createItemView does not read it.
     */
    final NotificationListFragment f;


    public NotificationAdapter(NotificationListFragment fragment,
                               Context context, List list) {
        super(context, list);

        this.f = fragment;
    }


    /**
     * Builds the description view that is added once per row container. It uses 8dp top padding,
     * 16dp right padding and a 16dp left margin, so the text is inset on both sides.
     */
    private TextView createTextView() {
        // 创建TextView
        TextView contentView = new TextView(getContext());
        contentView.setTextColor(ResourceUtils.getColor(R.color.gray_desc));
        int padLeft = QcViewUtil.dpToPx(getContext(), 16f);
        contentView.setPadding(0, QcViewUtil.dpToPx(getContext(), 8f),
                padLeft, 0);
        contentView.setTextSize(14f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置与左边的间隔16dp
        layoutParams.leftMargin=padLeft;
        contentView.setLayoutParams(layoutParams);

        return contentView;
    }




    /**
     * Trims children from the end down to remainCount. For example, with 3 children and
     * remainCount 1, it removes index 2 and then index 1. When the count is already at or below
     * remainCount, it does nothing.
     */
    private void removeExtraViews(LinearLayout parent, int remainCount) {
        if(parent.getChildCount() > remainCount) {
            for(int i=parent.getChildCount()-1;i>=remainCount;i--) {
                parent.removeViewAt(i);
            }
        }
    }


    @Override
    public View createItemView(int position, View view, ViewGroup viewGroup) {
        // Inflates with a null parent, so layout params from the list are not applied at inflate
        // time.
        if(view == null) {
            setInflater(LayoutInflater.from(getContext()));
            view = getInflater().inflate(R.layout.msg_list_item,
                    null, false);
        }

        JSONObject item = (JSONObject)getItem(position);
        String postType = JsonHelper.getStringOrEmpty(item, "post_type");

        // A recycled view that lacks the mark view is not a msg_list_item row, so a fresh row is
        // inflated in its place.
        TextView markView = (TextView)view.findViewById(R.id.msg_list_item_mark);
        if(markView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.msg_list_item, null, false);
        }

        TextView titleTypeView = (TextView)view.findViewById(R.id.msg_list_item_title_type);
        TextView titleView = (TextView)view.findViewById(R.id.msg_list_item_title);
        TextView timeView = (TextView)view.findViewById(R.id.msg_list_item_time);
        markView = (TextView)view.findViewById(R.id.msg_list_item_mark);
        LinearLayout content = (LinearLayout)view.findViewById(R.id.msg_list_item_content);

        String title = JsonHelper.getStringOrEmpty(item, "title");
        String desc = JsonHelper.getStringOrEmpty(item, "content");
        String postTypeKey = JsonHelper.getStringOrEmpty(item, "post_type");

        String timeStr = JsonHelper.getStringOrEmpty(item, "status_time");

        // The label key is the post type plus "_msg"; for example, "failures" looks up
        // "failures_msg". An empty type falls back to the generic notification label below.
        postType = ResourceUtils.translate(postTypeKey+"_msg");
        if(TextFormatUtil.isEmpty(postTypeKey)) {
            postType = ResourceUtils.translate("notification_center_post_set");
        }

        TextView descView;

        // Reuses the description view already attached to a recycled row instead of adding another
        // one.
        if(content.getChildCount() > 0) {
            descView = (TextView)content.getChildAt(0);
        }
        else {
            descView = createTextView();
            content.addView(descView);
        }

        titleTypeView.setText(postType);
        titleView.setText(title);

        // Html.fromHtml parses the stored HTML, and toString drops all markup, leaving plain text
        // for the list.
        desc = Html.fromHtml(desc).toString();
        descView.setText(desc);
        descView.setTextColor(ResourceUtils.getColor(R.color.gray_desc));

        timeView.setText(CommonUtils.formatText(timeStr));
        // Keeps only the description view, removing any other children left in a recycled row.
        removeExtraViews(content, 1);

        String status = CommonUtils.getJsonString(item, "status");
        // Only the exact status "new" counts as unread. Any other value, including an empty or
        // missing one, gets the read styling.
        if ("new".equals(status)) {
            descView.setTypeface(null, Typeface.BOLD_ITALIC);
            markView.setVisibility(LinearLayout.VISIBLE);
            markView.setText(ResourceUtils.translate("unread_msg"));
            markView.setTextColor(0xff468847);
        } else {
            // 未读后样式改变
            descView.setTypeface(null, Typeface.ITALIC);
            markView.setVisibility(LinearLayout.GONE);
        }

        // 设置post_type不同，对应的颜色不同，红色的标记为error
        if ("failures".equals(postTypeKey)) {
            // Only the post type "failures" gets this colour; every other type, including an empty
            // one, uses the green below.
            titleTypeView.setBackgroundColor(0xffE6542D);
        } else {
            titleTypeView.setBackgroundColor(0xff468847);
        }


        // View.setBackground exists only from API 16, so older devices keep the layout's own
        // background.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ResourceUtils.getDrawable(R.drawable.selector_by_phone));
        }

        return view;
    }
}

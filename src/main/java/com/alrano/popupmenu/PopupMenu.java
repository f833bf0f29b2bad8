/*
 * Builds a dropdown menu window from a JSON array. The constructor sizes the window, then fills
 * its list container with one inflated row per array entry, with 1dp divider views between rows.
 * Each row stores its source JSONObject as its view tag and uses this window as its click
 * listener. onClick reads that object back, passes it to the registered OnItemClickListener and
 * then dismisses the window. Set the listener, then call showLocation with a view id from the same
 * activity to open the menu.
 */
package com.alrano.popupmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the whole JSON object of the tapped row rather than just its title, so callers can
     * read any key the entry holds.
     */
    public interface OnItemClickListener {
        /**
         * 具体点击回调方法
         */
        void onClick(JSONObject menuDescription);
    }

    private View popView;

    private JSONArray popupMenuItems = null;

    private OnItemClickListener onItemClickListener;

    private Activity activity;

    public PopupMenu(Activity context, JSONArray popupMenuItems) {
        super(context);
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.qc_popup_menu, null);
        setContentView(popView);
        // A fixed 120dp width converted to pixels through dip2px, while the height wraps the rows
        // added in initPopupItems.
        setWidth(dip2px(context, 120f));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the window close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background, so only the inflated layout's own styling shows.
        setBackgroundDrawable(new ColorDrawable(0));

        // Must be assigned before initPopupItems runs, because that method iterates this array.
        this.popupMenuItems = popupMenuItems;

        initPopupItems();
    }

    private View getItemLayout(String title, String hasTip) {
        View itemLayout = LayoutInflater.from(activity).inflate(R.layout.qc_item_popup_menu, null);

        //显示标题
        TextView tvLabel = (TextView) itemLayout.findViewById(R.id.tv_label);
        tvLabel.setText(title);

        //显示提示标记
        if ("true".equalsIgnoreCase(hasTip)) {
            itemLayout.findViewById(R.id.tip).setVisibility(View.VISIBLE);
        } else {
            itemLayout.findViewById(R.id.tip).setVisibility(View.GONE);
        }
        return itemLayout;
    }

    private TextView getItemTextView(String strDescl) {
        TextView textView = new TextView(activity);
        int padding = QcViewUtil.dpToPx(activity, 10f);
        textView.setText(strDescl);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextColor(ResourceUtils.getColor(R.color.qc_normal_text));
        textView.setTextSize(14);
        return textView;
    }

    private View getLineView() {
        View lineView = new View(activity);
        lineView.setBackgroundColor(ResourceUtils.getColor(R.color.qc_line_divider_ddd));
        return lineView;
    }

    private void initPopupItems() {
        LinearLayout layMenuItem = (LinearLayout) popView.findViewById(R.id.popup_list_container);

        int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int itemHeight = QcViewUtil.dpToPx(activity, 45f);

        int dividerHeight = QcViewUtil.dpToPx(activity, 1f);

        for (int i = 0; i < popupMenuItems.length(); ++i) {
            JSONObject menuItem = JsonHelper.getJsonObjectAt(popupMenuItems, i);
            String title = JsonHelper.getStringOrEmpty(menuItem, Constants.TITLE);
            String action = JsonHelper.getStringOrEmpty(menuItem, Constants.DATA_ID);
            String hasTip = JsonHelper.getStringOrEmpty(menuItem, Constants.TIP_FLAG);

            View itemlayout = getItemLayout(title, hasTip);
            itemlayout.setOnClickListener(this);
            // This tag is the only link back to the row's data; onClick casts it back to a
            // JSONObject.
            itemlayout.setTag(menuItem);
            layMenuItem.addView(itemlayout, itemWidth, itemHeight);

            // Only n-1 dividers are added: with 3 items the container holds item, line, item,
            // line, item.
            if (i + 1 == popupMenuItems.length()) {//最后一个不加下划线
                continue;
            }

            //添加下划线
            View lineView = getLineView();
            layMenuItem.addView(lineView, itemWidth, dividerHeight);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 120dp at density 1.5 gives
     * 180.5, cast to 180; 4dp at density 2.75 gives 11.5, cast to 11.
     */
    public int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        JSONObject obj = (JSONObject) v.getTag();
        // The window is dismissed even when no listener is set.
        if (onItemClickListener != null) {
            onItemClickListener.onClick(obj);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void showLocation(int viewId) {
        View anchor = activity.findViewById(viewId);

        // Opens below the anchor, shifted 4dp horizontally with no vertical offset.
        showAsDropDown(anchor, dip2px(activity, 4f), dip2px(activity, 0f));
    }
}

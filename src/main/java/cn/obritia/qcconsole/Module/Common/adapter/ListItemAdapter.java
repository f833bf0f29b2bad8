/*
 * Builds list rows whose content depends on each JSON item's "lstitem_type": "10" gives subclass
 * content, time rows and tags, "20" gives progress bars or a chart, "30" is bound by an
 * AlarmHistoryAdapter, "5" and "50" go to custom and empty-state rendering, and any other type
 * goes to addExtraContent. Text rows are built as title/value/type maps that
 * TextFormatUtil.buildSpannedText turns into styled text, with this adapter passed as the click
 * listener. For items of type "event", onClick takes the selected text and hands it to
 * ItemListController as the item to open. After the content, a non-empty title is inserted at the
 * top, and rows alternate backgrounds unless the item sets "default_background".
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;
import cn.obritia.qcconsole.Module.Common.widget.chart.LineChartItem;
import cn.obritia.qcconsole.Module.Common.widget.common.MonitorTextItemBar;
import cn.obritia.qcconsole.Module.Common.widget.common.TagRectangleBar;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.Module.Common.widget.layout.AutoGridLayout;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ListItemAdapter extends BuzTypeAdapter implements ViewClickListener {

    /**
     * Indexed by position % 2, so even rows are gray and odd rows are white.
     */
    public int[] rowBackgrounds = {R.drawable.data_row_bg_gray, R.drawable.data_row_bg_white};

    /**
     * These defaults are replaced in the constructor by dimension resources through initDimens.
     */
    private int horizontalMarginPx = 50;
    private int topMarginPx = 36;
    private int bottomMarginPx = 36;
    private LinearLayout.LayoutParams fieldParams;
    /**
     * Created on the first type "30" row and reused for every later one.
     */
    private AlarmHistoryAdapter renderer;

    public ListItemAdapter(Context context, List<Object> objectList) {
        super(context, objectList);
        // initDimens must run first because initLayoutParams copies the horizontal margin into
        // fieldParams.
        this.initDimens();
        this.initLayoutParams();
    }

    /**
     * Fills the container for type "10" items before the time rows and tags are appended.
     */
    public abstract void addContent(LinearLayout row, JSONObject data);

    public void addExtraContent(LinearLayout row, JSONObject itemObject) {
    }

    public void addCustomContent(LinearLayout row, JSONObject itemObject) {
        //将用户自定义内容放在这里面

    }

    /**
     * The key is translated before it is stored as the row title, and the row is rendered by
     * addMapRow.
     */
    public void addRow(LinearLayout row, String k, String v, String type) {
        Map<String, Object> item = buildMapFor(k, v, type);
        addMapRow(row, item);
    }

    public Map buildMapFor(String k, String v, String type) {
        return buildItemMap(CommonUtils.translate(k), v, type);
    }

    /**
     * Does nothing unless the item has "empty_desc". If that value matches the
     * require_alarm_detail string, the empty-state view is rendered instead. Otherwise the item's
     * PROGRESS_BAR value is drawn either as a LineChartItem view or as one MonitorTextItemBar per
     * entry of a JSON array.
     */
    public void addProgressRows(LinearLayout detailTab, JSONObject data) {
        if ((data != null) && (data.has("empty_desc"))) {
            String emptyDesc = JsonHelper.getStringOrEmpty(data, "empty_desc");
            if (ResourceUtils.getString(R.string.require_alarm_detail).equals(emptyDesc)) {
                this.renderDetail((View) detailTab, data);
            } else {
                // Passing these params to addView replaces the ones createProgressBar set, so each
                // bar is added with wrap-content height and a 6dp top margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = QcViewUtil.dpToPx(this.getContext(), 6.0F);
                Object progressObj = JsonHelper.getJsonValue(data, Constants.PROGRESS_BAR);
                // Anything that is not a LineChartItem is read as a JSON array; a missing or
                // non-array value leaves the container empty after the clear.
                if (progressObj == null || !(progressObj instanceof LineChartItem)) {
                    JSONArray progressBar = JsonHelper.getJsonArrayField(data, Constants.PROGRESS_BAR);
                    detailTab.removeAllViews();
                    if (progressBar != null) {
                        for (int i = 0; i < progressBar.length(); ++i) {
                            JSONObject progress = JsonHelper.getJsonObjectAt(progressBar, i);
                            String tt = this.getContext().getString(R.string.unknown);
                            double pro = 0.0D;
                            String unit = "%";
                            // The unknown title, zero progress and "%" defaults apply only when an
                            // entry is not a JSON object; otherwise each field is read, with an
                            // empty unit when "unit" is absent.
                            if (progress != null) {
                                tt = JsonHelper.getStringOrEmpty(progress, "title");
                                pro = JsonHelper.getDoubleOrDefault(progress, "progressed");
                                unit = JsonHelper.getStringOrEmpty(progress, "unit");
                            }

                            MonitorTextItemBar progressView = this.createProgressBar();
                            progressView.setProgressedValue((float) pro, unit);
                            progressView.setProgressBarTitle(tt + ":");
                            detailTab.addView(progressView, params);
                        }
                    }
                } else {
                    // The chart view is appended without clearing, relying on the caller to have
                    // emptied the container.
                    LineChartItem chartItem = (LineChartItem) progressObj;
                    if (chartItem != null) {
                        View v = chartItem.getView(0, null, this.getContext());
                        detailTab.addView(v);
                    }
                }
            }

        }
    }

    /**
     * Delegates to a throwaway EmptyStateAdapter, created with an empty list, only for its
     * renderDetail method.
     */
    private void renderDetail(View details,final JSONObject jsonObject ){
        EmptyStateAdapter viewbuild = new EmptyStateAdapter(this.getContext(), new ArrayList<>());
        viewbuild.renderDetail(details,jsonObject);
    }

    /**
     * Inserted at index 0 so the title sits above content that was already added, with the top and
     * bottom margins that are used only here.
     */
    private void addLabelRow(LinearLayout row, String titleString, String subTitle) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = this.horizontalMarginPx;
        params.topMargin = this.topMarginPx;
        params.bottomMargin = this.bottomMarginPx;
        TextView tv = this.createTextView();
        tv.setText(this.styleTitle(titleString, subTitle));
        tv.setTextColor(ResourceUtils.getColor(R.color.gray_1));
        tv.setTextSize(14.0F);
        row.addView(tv, 0, params);
    }

    private TextView createTextView() {
        TextView textView = new TextView(this.getContext());
        textView.setTextColor(ResourceUtils.getColor(R.color.gray_1));
        textView.setTextSize(13.0F);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Type "event" rows get LinkMovementMethod so clickable spans from buildSpannedText respond to
     * taps, and they are made non-focusable.
     */
    private void addMapRow(LinearLayout row, Map<String, Object> map) {
        TextView titleTV = this.createTextView();
        if ("event".equals((String) map.get("type"))) {
            titleTV.setMovementMethod(LinkMovementMethod.getInstance());
            titleTV.setFocusable(false);
            titleTV.setFocusableInTouchMode(false);
        }

        titleTV.setText(TextFormatUtil.buildSpannedText(this.getContext(), map, this));
        row.addView(titleTV, this.fieldParams);
    }

    /**
     * Shared by every map row, so all text rows get the same left and right margins.
     */
    private void initLayoutParams() {
        this.fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.fieldParams.leftMargin = this.horizontalMarginPx;
        this.fieldParams.rightMargin = this.horizontalMarginPx;
    }

    private AutoGridLayout createTagGrid() {
        AutoGridLayout layout = new AutoGridLayout(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = this.horizontalMarginPx;
        params.rightMargin = this.horizontalMarginPx;
        layout.setLayoutParams(params);
        return layout;
    }

    private MonitorTextItemBar createProgressBar() {
        MonitorTextItemBar progress = new MonitorTextItemBar(this.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, QcViewUtil.dpToPx(this.getContext(), 30.0F));
        params.topMargin = QcViewUtil.dpToPx(this.getContext(), 6.0F);
        progress.setLayoutParams(params);
        return progress;
    }

    /**
     * Converts the dimension resources to pixel sizes once, at construction.
     */
    private void initDimens() {
        this.horizontalMarginPx = ResourceUtils.getDimensionPixelSize(R.dimen.list_item_horizontal_margin);
        this.topMarginPx = ResourceUtils.getDimensionPixelSize(R.dimen.list_item_top_margin);
        this.bottomMarginPx = ResourceUtils.getDimensionPixelSize(R.dimen.list_item_bottom_margin);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_1, (ViewGroup) null, false);
        }
        // The renderer is given an empty list and is used only through bindView on the whole row
        // view.
        if (renderer == null) {
            renderer = new AlarmHistoryAdapter(getContext(), new ArrayList());
        }
        LinearLayout contentContainer = (LinearLayout) convertView.findViewById(R.id.item_content);
        FontIconView tvarrow = (FontIconView) convertView.findViewById(R.id.tv_arrow);
        JSONObject item = (JSONObject) getItem(position);
        String type = JsonHelper.getStringOrEmpty(item, "lstitem_type");
        String titleString = JsonHelper.getStringOrEmpty(item, "title");
        String subTitle = JsonHelper.getStringOrEmpty(item, "subTitle");
        String default_background = JsonHelper.getStringOrEmpty(item, "default_background");
        // Clears any background left on the content container by a recycled row.
        if (Build.VERSION.SDK_INT >= 16) {
            contentContainer.setBackground(null);
        }
        // Every branch empties the container first because convertView may be a recycled row that
        // still holds another item's views.
        if ("10".equals(type)) {
            contentContainer.removeAllViews();
            this.addContent(contentContainer, item);
            String createTime = CommonUtils.formatText(CommonUtils.getJsonString(item, Constants.CREATE_TIME));
            String shotTime = CommonUtils.getJsonString(item, Constants.LATEST_SNAPSHOT_TIME);
            // The emptiness check uses the raw snapshot value, and it is formatted only when
            // present, so createAt is always shown and snapshotAt is added only when there is a
            // snapshot time.
            if (TextFormatUtil.isEmpty(shotTime)) {
                this.addRow(contentContainer, "createAt", TextFormatUtil.orPlaceholder(createTime), "italic");
            } else {
                shotTime = CommonUtils.formatText(shotTime);
                this.addRow(contentContainer, "createAt", TextFormatUtil.orPlaceholder(createTime), "italic");
                this.addRow(contentContainer, "snapshotAt", TextFormatUtil.orPlaceholder(shotTime), "italic");
            }

            this.addTags(contentContainer, item);
            tvarrow.setVisibility(View.GONE);
        } else if ("20".equals(type)) {
            contentContainer.removeAllViews();
            this.addProgressRows(contentContainer, item);
            tvarrow.setVisibility(View.VISIBLE);
        } else if ("30".equals(type)) {
            contentContainer.removeAllViews();
            // Binds against convertView rather than the content container.
            renderer.bindView(convertView, item);
            tvarrow.setVisibility(View.VISIBLE);
        } else if ("5".equals(type)) {
            contentContainer.removeAllViews();
            this.addCustomContent(contentContainer, item);
        } else if ("50".equals(type)) {
            contentContainer.removeAllViews();
            renderDetail(convertView, item);

        } else {
            contentContainer.removeAllViews();
            this.addExtraContent(contentContainer, item);
        }

        // The label goes to index 0, above the type-specific content, and an empty text view is
        // appended after everything else.
        if (!TextFormatUtil.isEmpty(titleString)) {
            this.addLabelRow(contentContainer, titleString, subTitle);
            contentContainer.addView(this.createTextView());
        }
        // A non-empty "default_background" leaves the row with no background instead of the
        // alternating pair.
        if (Build.VERSION.SDK_INT >= 16) {
            if (TextFormatUtil.isEmpty(default_background)) {
                convertView.setBackground(this.getContext().getResources().getDrawable(this.rowBackgrounds[position % 2]));
            } else {
                convertView.setBackground(null);
            }
        }
        return convertView;
    }

    /**
     * A grid is added whenever "tags" is an array, even an empty one; each tag becomes a bar
     * showing "tag_name" over its "color".
     */
    private void addTags(LinearLayout containerLayout, JSONObject jsonObject) {
        JSONArray tags = CommonUtils.getJsonArray(jsonObject, "tags");
        if (tags != null) {
            AutoGridLayout grid = this.createTagGrid();

            for (int i = 0; i < tags.length(); ++i) {
                JSONObject tag = JsonHelper.getJsonObjectAt(tags, i);
                String name = JsonHelper.getStringOrEmpty(tag, "tag_name");
                String color = JsonHelper.getStringOrEmpty(tag, "color");
                TagRectangleBar bar = this.createTagBar(color);
                bar.setText(name);
                grid.addView(bar);
            }

            containerLayout.addView(grid);
        }

    }

    /**
     * The hex color string is passed to the bar as it is, and the padding comes from the four
     * tags_bar dimension resources.
     */
    private TagRectangleBar createTagBar(String color) {
        TagRectangleBar bar = new TagRectangleBar(this.getContext());
        bar.setTextColor(ResourceUtils.getColor(R.color.white_3));
        bar.setTextSize(13.0F);
        bar.setTagbackageHexColor(color);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bar.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.tags_bar_left_padding), ResourceUtils.getDimensionPixelSize(R.dimen.tags_bar_top_padding), ResourceUtils.getDimensionPixelSize(R.dimen.tags_bar_right_padding), ResourceUtils.getDimensionPixelSize(R.dimen.tags_bar_bottom_padding));
        bar.setLayoutParams(params);
        return bar;
    }

    /**
     * The title is bold and the parenthesized subtitle is drawn at 0.8 size. For title "web" and
     * subtitle "i-1", the text is "web(i-1)", with bold over 0–3 and the smaller size over 3–8.
     * Without a subtitle, the size span covers an empty range.
     */
    public SpannableString styleTitle(String title, String subtitle) {
        String text = title;
        if (!TextFormatUtil.isEmpty(subtitle)) {
            text = title + "(" + subtitle + ")";
        }

        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        span.setSpan(new RelativeSizeSpan(0.8F), title.length(), text.length(), 0);
        return span;
    }

    /**
     * The "title", "value" and "type" keys are the ones addMapRow and buildSpannedText read.
     */
    public Map buildItemMap(String title, String value, String type) {
        Map map = new HashMap();
        map.put("title", title);
        map.put("value", value);
        map.put("type", type);
        return map;
    }

    /**
     * Opens the item named by the selected text, cut before any "(" or " ".
     */
    @Override
    public void onClick(View view) {
        int s = ((TextView) view).getSelectionStart();
        // A negative selection start means no selection, and then nothing is opened.
        if (s >= 0) {
            int e = ((TextView) view).getSelectionEnd();
            String value = ((TextView) view).getText().toString().substring(s, e);
            // Cutting happens only when "(" or " " is past the first character, so "i-abc(web)"
            // becomes "i-abc", "i-abc web" becomes "i-abc", and "(x)" stays as it is.
            if (!TextFormatUtil.isEmpty(value) && value.indexOf("(") > 0) {
                value = value.substring(0, value.indexOf("("));
            } else if (!TextFormatUtil.isEmpty(value) && value.indexOf(" ") > 0) {
                value = value.substring(0, value.indexOf(" "));
            }

            // Opens the item in the zone ApiClient reports as current, with both trailing
            // arguments empty.
            ItemListController.getInstance().performOperation(this.getContext(), value, ApiClient.getInstance().getCurrentZone(), "", "");
        }
    }
}

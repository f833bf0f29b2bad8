/*
 * Builds one card row for each resource JSON object and appends it to a list container.
 * addResourceRow inflates the row layout and keeps its views in a RowViewHolder. It reads the
 * status, alarm, title and id values through a key map that subclasses can amend in configureKeys.
 * The subclass then adds its own lines in bindExtra, and the builder appends the creation and
 * snapshot times and the tag bars. Helpers create styled value texts and tag bars from the stored
 * context, and buildTitleSpan formats the bold title with an optional smaller ID suffix.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.widget.common.TagRectangleBar;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.Module.Common.widget.layout.AutoGridLayout;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表行构建器。
 * <p>绑定卡片布局、格式化扩展字段、统一处理状态、标签和本地化展示。</p>
 */
public abstract class ResourceRowBuilder {
  private Context context;
  /**
   * When false, buildTitleSpan leaves the ID suffix out of the row title.
   */
  public boolean showId = true;
  /**
   * Rebuilt on every addResourceRow call from createLocalizeMap, so it stays null until the first
   * row is built and then holds the last row's key mapping.
   */
  public Map<String, String> localizeKeys = null;

  public ResourceRowBuilder(Context context) {
    this.context = context;
  }

  /**
   * Removes earlier tag views first so a reused holder does not pile up tags. A missing tags array
   * leaves the layout empty; otherwise each entry adds one bar with its name and hex color.
   */
  private void fillTags(RowViewHolder row, JSONObject data) {
    row.tagLayout.removeAllViews();
    JSONArray tags = CommonUtils.getJsonArray(data, "tags");
    if (tags == null) {
      return;
    }
    for (int i = 0, size = tags.length(); i < size; i++) {
      JSONObject tag = JsonHelper.getJsonObjectAt(tags, i);
      String name = JsonHelper.getStringOrEmpty(tag, "tag_name");
      String color = JsonHelper.getStringOrEmpty(tag, "color");
      TagRectangleBar view = createTagBar();
      view.setText(name);
      view.setTagbackageHexColor(color);
      row.tagLayout.addView(view);
    }
  }

  /**
   * Starts from the shared key map, adds identity entries for the icon, progress bar, relation and
   * alarm keys, then calls configureKeys last, so subclass entries override these defaults.
   */
  private Map<String, String> createLocalizeMap() {
    final Map<String, String> keys = CommonUtils.buildKeyMap();
    keys.put(Constants.TITLE_ICON, Constants.TITLE_ICON);
    keys.put(Constants.PROGRESS_BAR, Constants.PROGRESS_BAR);
    keys.put(Constants.RELATION_ITEMS, Constants.RELATION_ITEMS);
    keys.put(Constants.ALARM_STATUS, Constants.ALARM_STATUS);
    configureKeys(keys);
    return keys;
  }

  /**
   * Value lines use 13sp text in the common text color, take the full parent width and wrap their
   * height.
   */
  private TextView createValueText() {
    TextView textView = new TextView(context);
    textView.setTextColor(ResourceUtils.getColor(R.color.common_text));
    textView.setTextSize(13);
    textView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return textView;
  }

  /**
   * White 13sp text padded by the tag_padding dimensions; the bar wraps its content so tags sit
   * side by side in the grid layout.
   */
  private TagRectangleBar createTagBar() {
    TagRectangleBar bar = new TagRectangleBar(context);
    bar.setTextColor(ResourceUtils.getColor(R.color.font_white));
    bar.setTextSize(13);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    bar.setPadding(
        ResourceUtils.getDimensionPixelSize(R.dimen.tag_padding_left),
        ResourceUtils.getDimensionPixelSize(R.dimen.tag_padding_top),
        ResourceUtils.getDimensionPixelSize(R.dimen.tag_padding_right),
        ResourceUtils.getDimensionPixelSize(R.dimen.tag_padding_bottom));
    bar.setLayoutParams(params);
    return bar;
  }

  public Context getContext() {
    return context;
  }

  /**
   * The bold span covers the localized label, colon and title, and the ID part is scaled to 0.8.
   * For example, title web and id i-1 give the label, a colon, then web(ID: i-1), with only (ID:
   * i-1) shrunk; with showId false the size span covers zero characters.
   */
  public SpannableString buildTitleSpan(String title, String id) {
    String titleKey = ResourceUtils.getString(R.string.title) + ":";
    String name = titleKey + TextFormatUtil.orPlaceholder(title);
    String idText = "(ID: " + id + ")";
    if (!showId) {
      idText = "";
    }
    SpannableString string = new SpannableString(name + idText);
    StyleSpan style = new StyleSpan(Typeface.BOLD);
    string.setSpan(style, 0, name.length(), 0);
    string.setSpan(new RelativeSizeSpan(0.8f), name.length(), name.length() + idText.length(), 0);
    return string;
  }

  /**
   * Packs the three fields under the title, value and type keys; addTextItem reads type and passes
   * the whole map to TextFormatUtil.buildSpannedText.
   */
  public Map buildItemMap(String title, String value, String type) {
    Map map = new HashMap();
    map.put("title", title);
    map.put("value", value);
    map.put("type", type);
    return map;
  }

  /**
   * Translates the title first, so callers pass keys such as createAt rather than display text.
   */
  public void addItem(LinearLayout linearLayout, String title, String value, String type) {
    title = CommonUtils.translate(title);
    addTextItem(linearLayout, buildItemMap(title, value, type));
  }

  public void addTextItem(LinearLayout linearLayout, Map<String, Object> map) {
    TextView textView = createValueText();
    String type = (String) map.get("type");
    // Event lines get LinkMovementMethod so clickable spans respond to taps. Focus is switched off
    // afterwards because setting a movement method makes the TextView focusable.
    if ("event".equals(type)) {
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      textView.setFocusable(false);
      textView.setFocusableInTouchMode(false);
    }
    textView.setText(TextFormatUtil.buildSpannedText(this.context, map, null));
    linearLayout.addView(textView);
  }

  public void addResourceRow(LinearLayout listContainer, JSONObject data) {
    View row = LayoutInflater.from(context).inflate(R.layout.common_list_row, null, false);
    final RowViewHolder rowHolder = new RowViewHolder(this);
    rowHolder.titleView = (TextView) row.findViewById(R.id.status_text);
    rowHolder.valueView = (TextView) row.findViewById(R.id.title);
    rowHolder.nameView = (TextView) row.findViewById(R.id.common_row_name);
    rowHolder.iconView = (ImageView) row.findViewById(R.id.header_icon);
    rowHolder.alarmLayout = (LinearLayout) row.findViewById(R.id.title_layout);
    rowHolder.detailLayout = (LinearLayout) row.findViewById(R.id.lines);
    rowHolder.tagLayout = (AutoGridLayout) row.findViewById(R.id.layout_list_row_tag);
    rowHolder.stateIcon = (FontIconView) row.findViewById(R.id.common_row_state);

    // Rebuilt per row so configureKeys applies; every later field lookup in this method goes
    // through this map.
    localizeKeys = createLocalizeMap();
    String alarmStatus = CommonUtils.getJsonString(data, localizeKeys.get(Constants.ALARM_STATUS));
    String status = CommonUtils.getJsonString(data, localizeKeys.get(Constants.STATUS));
    // When the status has a hyphen after its first character, all hyphens become underscores and
    // the value is written back into data, so bindExtra sees the same form; pending-stop becomes
    // pending_stop. If the first hyphen is at index 0, nothing is replaced.
    if (status.indexOf("-") > 0) {
      status = status.replaceAll("-", "_");
      JsonHelper.putJsonQuietly(data, localizeKeys.get(Constants.STATUS), status);
    }
    String transitionStatus = CommonUtils.getJsonString(data, localizeKeys.get(Constants.TRANSITION_STATUS));
    String statusIcon = CommonUtils.getJsonString(data, localizeKeys.get(Constants.TITLE_ICON));
    String statusValue = CommonUtils.getJsonString(data, localizeKeys.get("title"));
    String nameValue = CommonUtils.getJsonString(data, localizeKeys.get(Constants.TITLE_ID));
    String rightIcon = CommonUtils.getJsonString(data, Constants.RIGHT_ICON);
    rowHolder.titleView.setText(statusIcon);
    // With no transition status, the icon is static and the label shows the translated status;
    // clearAnimation stops any animation left on the view. Otherwise the label shows the
    // translated transition status, and the icon, still chosen from status, plays the entrance
    // animation.
    if (TextFormatUtil.isEmpty(transitionStatus)) {
      String translation = CommonUtils.translate(status);
      rowHolder.iconView.setImageDrawable(QcViewUtil.getStatusDrawable(context, status));
      rowHolder.iconView.clearAnimation();
      rowHolder.valueView.setTextColor(QcViewUtil.getStatusColor(context, status));
      rowHolder.valueView.setText(translation);
    } else {
      String translation = CommonUtils.translate(transitionStatus);
      rowHolder.iconView.setImageDrawable(QcViewUtil.getStatusDrawable(context, status));
      QcViewUtil.playEntranceAnimation(rowHolder.iconView);
      rowHolder.valueView.setTextColor(QcViewUtil.getStatusColor(context, status));
      rowHolder.valueView.setText(translation);
    }
    // Only the alarm and inactive values show the alarm layout and color the icon text as an
    // alarm; any other or empty value hides the layout.
    if (!TextFormatUtil.isEmpty(alarmStatus) && ("alarm".equals(alarmStatus) || "inactive".equals(alarmStatus))) {
      rowHolder.alarmLayout.setVisibility(View.VISIBLE);
      rowHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.common_text_alarm));
    } else {
      rowHolder.alarmLayout.setVisibility(View.GONE);
      rowHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.common_text));
    }
    // A non-empty right icon field hides the state icon; nothing in this method makes it visible
    // again.
    if (!TextFormatUtil.isEmpty(rightIcon)) {
      rowHolder.stateIcon.setVisibility(View.GONE);
    }
    // Subclass lines come first, then the time lines. With a snapshot time, both the creation and
    // snapshot lines appear, using a placeholder for a missing creation time. Without one, a
    // creation line appears only when a creation time exists.
    rowHolder.detailLayout.removeAllViews();
    bindExtra(rowHolder.detailLayout, data);
    String createdValue = CommonUtils.formatText(CommonUtils.getJsonString(data, localizeKeys.get(Constants.CREATE_TIME)));
    String latestSreapshot = CommonUtils.getJsonString(data, localizeKeys.get(Constants.LATEST_SNAPSHOT_TIME));
    if (!TextFormatUtil.isEmpty(latestSreapshot)) {
      String snapshotTime = CommonUtils.formatText(latestSreapshot);
      addItem(rowHolder.detailLayout, "createAt", TextFormatUtil.orPlaceholder(createdValue), "italic");
      addItem(rowHolder.detailLayout, "snapshotAt", TextFormatUtil.orPlaceholder(snapshotTime), "italic");
    } else if (!TextFormatUtil.isEmpty(createdValue)) {
      addItem(rowHolder.detailLayout, "createAt", TextFormatUtil.orPlaceholder(createdValue), "italic");
    }
    fillTags(rowHolder, data);
    rowHolder.nameView.setText(buildTitleSpan(statusValue, nameValue));
    rowHolder.nameView.setTag(nameValue);
    // The icon text set above is drawn with the icon font typeface.
    rowHolder.titleView.setTypeface(FontIconTypeface.getTypeface());
    listContainer.addView(row);
  }

  /**
   * Adds resource-specific lines to rowContent; called after the status value is normalized and
   * before the time lines and tags are added.
   */
  abstract public void bindExtra(LinearLayout rowContent, JSONObject data);

  /**
   * Runs once per row after the default entries are put, so anything put here wins.
   */
  public void configureKeys(Map<String, String> keys) {
    // 这个方法主要是为了 加入和重写默认得 keys
  }
}

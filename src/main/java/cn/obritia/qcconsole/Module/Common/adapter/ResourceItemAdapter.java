/*
 * Binds JSON resource items into recycled list rows; a subclass supplies the status key and the
 * per-type detail rows. createItemView reads each field through keyMap, which is built on the
 * first bind, then fills the title, status, alarm marker, progress bars, detail rows and tags. It
 * reuses child views left from earlier binds and hides any extra ones. Detail rows share the
 * usedChildCount cursor, so bindDetail and addRow only work inside a bind after that cursor is
 * reset. onUsage edits the item JSON and redraws, and a tap on selected text either copies an IP
 * or starts an item operation.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.controller.UsageView;
import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;
import cn.obritia.qcconsole.Module.Common.widget.common.MonitorRectTextBar;
import cn.obritia.qcconsole.Module.Common.widget.common.TagRectangleBar;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.Module.Common.widget.layout.AutoGridLayout;
import cn.obritia.qcconsole.Module.Common.widget.linkmovement.ClickableLinkMovement;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResourceItemAdapter extends BuzTypeAdapter implements UsageView, ViewClickListener
{
    /**
     * When false, the info line shows only the name part, without the ID suffix.
     */
    public boolean showId = true;
    /**
     * Maps logical field keys to the JSON field names read in createItemView; it stays null until
     * the first bind builds it or setKeyMap supplies one.
     */
    public Map<String, String> keyMap = null;
    /**
     * Created with this adapter, which implements UsageView and so provides onUsage and
     * onFinished.
     */
    public cn.obritia.qcconsole.Module.Common.controller.UsageController itemController = new cn.obritia.qcconsole.Module.Common.controller.UsageController(this);
    /**
     * Cursor into the detail layout's children for the row being bound: addMapRow fills the child
     * at this index and advances it, and createItemView resets it to 0 before each item's detail
     * rows.
     */
    private int usedChildCount = 0;

    /**
     * onUsage uses this to match a resourceId; it reads the item's string field named by the
     * subclass's getStatusKey.
     */
    public String getItemKey(JSONObject item)
    {
        return JsonHelper.getStringOrEmpty(item, getStatusKey(item));
    }

    public abstract String getStatusKey(JSONObject item);

    /**
     * Called once per bind with usedChildCount already reset, so rows added here through addRow or
     * addMapRow start at the first child; the base adapter appends its time rows after them.
     */
    public abstract void bindDetail(LinearLayout detailLayout, JSONObject item);

    /**
     * Hook that buildKeyMap runs after its base entries are in place, so an override can add or
     * replace field names; maps passed to setKeyMap never go through it.
     */
    public void onKeyMapReady(Map<String, String> keyMap)
    {
    }

    public ResourceItemAdapter(Context context, List<Object> list, boolean isDetailMode)
    {
        super(context, list);
    }

    /**
     * With N as the result of orPlaceholder(name) and id x1, the text is "<display_name>:N(ID:
     * x1)": the name part is bold and the ID part is at 0.8 size. With showId false, the second
     * span covers an empty range. The id/name pair also goes to BuzHelper.cacheLocalizedValue on
     * every bind.
     */
    private SpannableString buildTitleSpan(String name, String id)
    {
        String namePart = getContext().getString(R.string.display_name) + ":" + TextFormatUtil.orPlaceholder(name);
        String titleText = namePart + "(ID: " + id + ")";
        if (!this.showId) {
            titleText = namePart;
        }
        BuzHelper.cacheLocalizedValue(id, name);
        SpannableString span = new SpannableString(titleText);
        // bold name part, smaller ID part
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, namePart.length(), 0);
        span.setSpan(new RelativeSizeSpan(0.8F), namePart.length(), titleText.length(), 0);
        return span;
    }

    /**
     * Starts from CommonUtils.buildKeyMap and maps five keys to themselves, so those item fields
     * are read under their own names unless onKeyMapReady changes them.
     */
    private Map<String, String> buildKeyMap()
    {
        Map<String, String> keyMap = CommonUtils.buildKeyMap();
        keyMap.put(Constants.TITLE_ICON, Constants.TITLE_ICON);
        keyMap.put(Constants.PROGRESS_BAR, Constants.PROGRESS_BAR);
        keyMap.put(Constants.RELATION_ITEMS, Constants.RELATION_ITEMS);
        keyMap.put("title", "title");
        keyMap.put(Constants.TITLE_ID, Constants.TITLE_ID);
        onKeyMapReady(keyMap);
        return keyMap;
    }

    /**
     * Shows one bar per entry in the item's progress array, reusing children by index and creating
     * the rest. With two entries and a container of four children, it reuses 0 and 1 and hides 2
     * and 3; with one child it reuses 0 and adds 1.
     */
    private void bindProgressBars(ItemViewHolder holder, JSONObject item)
    {
        // 18dp high with a 2dp top gap; addView applies these only to bars created here, replacing
        // the params createProgressBar set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, QcViewUtil.dpToPx(getContext(), 18.0F));
        layoutParams.topMargin = QcViewUtil.dpToPx(getContext(), 2.0F);
        JSONArray progressItems = JsonHelper.getJsonArrayField(item, Constants.PROGRESS_BAR);
        int i = 0;
        if (progressItems != null)
        {
            i = progressItems.length();
            for (int j = 0; j < progressItems.length(); j++)
            {
                JSONObject progressItem = JsonHelper.getJsonObjectAt(progressItems, j);

                // Defaults for an entry that is not a JSON object: the not-loaded hint as title, 0
                // progress and an empty unit.
                String barTitle = getContext().getString(R.string.hint_not_loaded);
                double d = 0.0D;
                String barUnit;
                if (progressItem != null)
                {
                    barTitle = JsonHelper.getStringOrEmpty(progressItem, "title");
                    d = JsonHelper.getDoubleOrDefault(progressItem, "progressed");
                    barUnit = JsonHelper.getStringOrEmpty(progressItem, "unit");
                } else {
                    barUnit = "";
                }
                MonitorRectTextBar bar;
                // The cast relies on this method being the only one here that adds children to
                // progressContainer.
                if (holder.progressContainer.getChildCount() > j)
                    bar = (MonitorRectTextBar)holder.progressContainer.getChildAt(j);
                else {
                    bar = createProgressBar(item);
                    holder.progressContainer.addView(bar, layoutParams);
                }
                // Set visible again because a recycled bar may have been hidden by an earlier bind
                // with fewer entries.
                bar.setVisibility(View.VISIBLE);
                bar.setProgreedBarValue((float)d, barUnit);
                bar.setProgressBarTitle(barTitle + ":");
            }
        }
        // i is the entry count, or 0 when the array is missing, so every bar past it is hidden
        // rather than removed.
        if (holder.progressContainer.getChildCount() > i)
            for (int k = i; k < holder.progressContainer.getChildCount(); k++)
                holder.progressContainer.getChildAt(k).setVisibility(View.GONE);
    }

    /**
     * Uses the same reuse-and-hide scheme as bindProgressBars, on the tags array: each tag takes
     * its text from tag_name and its background from color.
     */
    private void bindTags(ItemViewHolder holder, JSONObject item)
    {
        JSONArray tags = CommonUtils.getJsonArray(item, "tags");
        int i = 0;
        if (tags != null)
        {
            i = tags.length();
            for (int j = 0; j < i; j++)
            {
                JSONObject tag = JsonHelper.getJsonObjectAt(tags, j);
                String tagName = JsonHelper.getStringOrEmpty(tag, "tag_name");
                String tagColor = JsonHelper.getStringOrEmpty(tag, "color");
                TagRectangleBar tagBar;
                if (holder.tagLayout.getChildCount() > j)
                    tagBar = (TagRectangleBar)holder.tagLayout.getChildAt(j);
                else {
                    tagBar = createTagBar();
                    holder.tagLayout.addView(tagBar);
                }
                tagBar.setTagbackageHexColor(tagColor);
                tagBar.setText(tagName);
                tagBar.setVisibility(View.VISIBLE);
            }
        }
        for (int k = i; k < holder.tagLayout.getChildCount(); k++)
            holder.tagLayout.getChildAt(k).setVisibility(View.GONE);
    }

    /**
     * Plain 13sp wrap-content row text in the list colour; addMapRow sets its content and movement
     * method.
     */
    private TextView createTextView()
    {
        TextView textView = new TextView(getContext());
        textView.setTextColor(ResourceUtils.getColor(R.color.qc_list_text_color));
        textView.setTextSize(13.0F);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Tag chip with 13sp text, the tag text colour and padding from the tag_item dimension
     * resources.
     */
    private TagRectangleBar createTagBar()
    {
        TagRectangleBar tagBar = new TagRectangleBar(getContext());
        tagBar.setTextColor(ResourceUtils.getColor(R.color.qc_tag_text_color));
        tagBar.setTextSize(13.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagBar.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.tag_item_left_padding), ResourceUtils.getDimensionPixelSize(R.dimen.tag_item_top_padding), ResourceUtils.getDimensionPixelSize(R.dimen.tag_item_right_padding), ResourceUtils.getDimensionPixelSize(R.dimen.tag_item_bottom_padding));
        tagBar.setLayoutParams(layoutParams);
        return tagBar;
    }

    /**
     * Subclasses may override this; the base version ignores item.
     */
    public MonitorRectTextBar createProgressBar(JSONObject item)
    {
        MonitorRectTextBar bar = new MonitorRectTextBar(getContext());
        bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /**
     * Builds the row description that addMapRow and TextFormatUtil.buildSpannedText read, under
     * the keys title, value and type.
     */
    public Map createFieldMap(String title, String value, String type)
    {
        HashMap fieldMap = new HashMap();
        fieldMap.put("title", title);
        fieldMap.put("value", value);
        fieldMap.put("type", type);
        return fieldMap;
    }

    /**
     * Takes the selected substring and cuts it at the first ( past index 0, or failing that the
     * first space past index 0. So abc(def) and abc def both give abc, while (abc stays whole
     * because its ( is at index 0.
     */
    @Override
    public void onClick(View view)
    {
        int i = ((TextView)view).getSelectionStart();
        int j = ((TextView)view).getSelectionEnd();
        String str = ((TextView)view).getText().toString().substring(i, j);
        if ((!TextFormatUtil.isEmpty(str)) && (str.indexOf("(") > 0))
            str = str.substring(0, str.indexOf("("));
        else if ((!TextFormatUtil.isEmpty(str)) && (str.indexOf(" ") > 0))
            str = str.substring(0, str.indexOf(" "));
        // An IP address is copied to the clipboard and a toast is shown; anything else goes to
        // ItemListController.performOperation with ApiClient's current zone.
        if (CommonUtils.isValidIp(str))
        {
            ((ClipboardManager)getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("simple text", str));
            CommonUtils.showToast(getContext(), 0, str + ResourceUtils.getString(R.string.ip_clipboard_warning), 0);
        }
        else
        {
            ItemListController.getInstance().performOperation(getContext(), str, ApiClient.getInstance().getCurrentZone(), "", "");
        }
    }

    /**
     * Callers pass a string key, not display text, since titleKey goes through
     * CommonUtils.translate.
     */
    public void addRow(LinearLayout detailLayout, String titleKey, String value, String type)
    {
        addMapRow(detailLayout, createFieldMap(CommonUtils.translate(titleKey), value, type));
    }

    /**
     * Reuses the child at usedChildCount if there is one, else appends a new text view, then
     * advances the cursor.
     */
    public void addMapRow(LinearLayout detailLayout, Map<String, Object> fieldMap)
    {
        TextView textView;
        if (detailLayout.getChildCount() > this.usedChildCount)
            textView = (TextView)detailLayout.getChildAt(this.usedChildCount);
        else {
            textView = createTextView();
            detailLayout.addView(textView);
        }
        this.usedChildCount += 1;
        // Setting a movement method can make a TextView focusable, so event rows switch focus off
        // again right after.
        if ("event".equals((String)fieldMap.get("type")))
        {
            textView.setMovementMethod(ClickableLinkMovement.getInstance());
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
        }
        else
        {
            // Cleared because the reused view may still have the event movement method from
            // another row.
            textView.setMovementMethod(null);
        }
        // This adapter, a ViewClickListener, is passed in with the field map.
        textView.setText(TextFormatUtil.buildSpannedText(getContext(), fieldMap, this));
        textView.setVisibility(View.VISIBLE);
        // hide rows left over from a previous binding of this view
        for (int i = this.usedChildCount; i < detailLayout.getChildCount(); i++)
            detailLayout.getChildAt(i).setVisibility(View.GONE);
    }

    /**
     * Every item whose key equals resourceId gets its progress entry of type metric
     * updated in place, or a new entry appended. Each matching item is then marked loaded. The
     * item JSON itself is changed, so the next bind draws the new values.
     */
    @Override
    public void onUsage(String resourceId, String metric, double usage, String unit)
    {
        // getCount and getItem come from BuzTypeAdapter; the loop never breaks, so every matching
        // item is updated.
        for (int i = 0; i < getCount(); i++)
        {
            JSONObject item = (JSONObject)getItem(i);
            if (resourceId.equals(getItemKey(item)))
            {
                JSONArray progressItems = JsonHelper.getJsonArrayField(item, Constants.PROGRESS_BAR);
                if (progressItems == null)
                {
                    progressItems = new JSONArray();
                    JsonHelper.putJsonQuietly(item, Constants.PROGRESS_BAR, progressItems);
                }
                // j is a found flag set to 1 by any entry of this metric type; every such entry is
                // updated, not just the first.
                int j = 0;
                for (int k = 0; k < progressItems.length(); k++)
                {
                    JSONObject progressItem = JsonHelper.getJsonObjectAt(progressItems, k);

                    if (metric.equals(JsonHelper.getStringOrEmpty(progressItem, "type")))
                    {
                        j = 1;
                        JsonHelper.putJsonQuietly(progressItem, "progressed", Double.valueOf(usage));
                        JsonHelper.putJsonQuietly(progressItem, "dataLoaded", "true");
                        JsonHelper.putJsonQuietly(progressItem, "unit", unit);
                    }
                }
                if (j == 0)
                {
                    // The translation of metric plus _m, falling back to metric when the key comes
                    // back unchanged: cpu looks up cpu_m and shows cpu if the lookup returns
                    // cpu_m.
                    String title = ResourceUtils.translate(metric + "_m");
                    if ((metric + "_m").equals(title))
                        title = metric;
                    JSONObject newProgressItem = JsonHelper.buildProgressItem(title, metric);
                    JsonHelper.putJsonQuietly(newProgressItem, "progressed", Double.valueOf(usage));
                    JsonHelper.putJsonQuietly(newProgressItem, "dataLoaded", "true");
                    JsonHelper.putJsonQuietly(newProgressItem, "unit", unit);
                    progressItems.put(newProgressItem);
                }
                JsonHelper.putJsonQuietly(item, Constants.PROGRESS_STATUE, "loaded");
            }
        }
        // One redraw after the full scan, made even when no item matched.
        notifyDataSetChanged();
    }

    /**
     * Nothing to do here; onUsage already redraws after each result.
     */
    @Override
    public void onFinished()
    {
    }

    /**
     * createItemView then uses this map and never builds one of its own.
     */
    public void setKeyMap(Map<String, String> keyMap)
    {
        this.keyMap = keyMap;
    }

    /**
     * Holder pattern: a new row is inflated, its views are looked up once and the holder is stored
     * as the tag; a recycled row gets its holder back from the tag.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder holder;
        if (convertView == null)
        {
            setInflater(LayoutInflater.from(getContext()));
            convertView = getInflater().inflate(R.layout.qc_resource_item, null, false);
            holder = new ItemViewHolder(this);
            holder.titleView = ((TextView)convertView.findViewById(R.id.rowEntryTitle));
            holder.subtitleView = ((TextView)convertView.findViewById(R.id.subtitleInfo));
            holder.statusView = ((TextView)convertView.findViewById(R.id.instanceStatus));
            holder.infoView = ((TextView)convertView.findViewById(R.id.rowEntryInfo));
            holder.iconView = ((ImageView)convertView.findViewById(R.id.resource_type_icon));
            holder.alarmLayout = ( (LinearLayout)convertView.findViewById(R.id.viewAlarm));
            holder.detailLayout = ( (LinearLayout)convertView.findViewById(R.id.detailInfoLayout));
            holder.tagLayout = ( (AutoGridLayout)convertView.findViewById(R.id.instanceTags));
            holder.progressContainer = ( (LinearLayout)convertView.findViewById(R.id.progressContainer));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemViewHolder)convertView.getTag();
        }
        // Building the map here instead of in the constructor means onKeyMapReady runs on a fully
        // constructed subclass.
        if (this.keyMap == null)
            this.keyMap = buildKeyMap();
        JSONObject item = (JSONObject)super.getItem(position);
        String alarmStatus = CommonUtils.getJsonString(item, this.keyMap.get(Constants.ALARM_STATUS));
        String status = CommonUtils.getJsonString(item, this.keyMap.get(Constants.STATUS));
        Object text;
        Object snapshotTime;
        // Dashes become underscores, so pending-x becomes pending_x, and the item is rewritten so
        // later binds read the new form. A status that starts with a dash is left unchanged,
        // because indexOf must exceed 0.
        if (status.indexOf("-") > 0)
        {
            text = status.replaceAll("-", "_");
            JsonHelper.putJsonQuietly(item, this.keyMap.get(Constants.STATUS), text);
            status = (String)text;
        }
        String transitionStatus = CommonUtils.getJsonString(item, this.keyMap.get(Constants.TRANSITION_STATUS));
        String titleIcon = CommonUtils.getJsonString(item, this.keyMap.get(Constants.TITLE_ICON));

        String title = CommonUtils.getJsonString(item, this.keyMap.get("title"));
        String titleId = CommonUtils.getJsonString(item, this.keyMap.get(Constants.TITLE_ID));
        // The title view shows the icon glyph string; its font-icon typeface is set near the end
        // of the bind.
        holder.titleView.setText(titleIcon);
        bindProgressBars(holder, item);
        // A non-empty transition status supplies the status text and starts the entrance
        // animation, while the icon and colour still come from status. Otherwise any animation is
        // cleared, since the row may come from a transitioning item.
        if (!TextFormatUtil.isEmpty(transitionStatus))
        {
            text = CommonUtils.translate(transitionStatus);
            holder.iconView.setImageDrawable(QcViewUtil.getStatusDrawable(getContext(), status));
            holder.statusView.setTextColor(QcViewUtil.getStatusColor(getContext(), status));
            holder.statusView.setText((CharSequence)text);
            QcViewUtil.playEntranceAnimation(holder.iconView);
        }
        else
        {
            text = CommonUtils.translate(status);
            holder.iconView.setImageDrawable(QcViewUtil.getStatusDrawable(getContext(), status));
            holder.iconView.clearAnimation();
            holder.statusView.setTextColor(QcViewUtil.getStatusColor(getContext(), status));
            holder.statusView.setText((CharSequence)text);
        }
        // Only the exact value alarm shows the marker and the alert colour; both branches set the
        // colour because rows are recycled.
        if ((!TextFormatUtil.isEmpty(alarmStatus)) && ("alarm".equals(alarmStatus)))
        {
            holder.alarmLayout.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.qc_alert_color));
        }
        else
        {
            holder.alarmLayout.setVisibility(View.GONE);
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.qc_list_text_color));
        }
        holder.infoView.setText(buildTitleSpan(title, titleId));
        holder.infoView.setTag(titleId);
        // Must come before bindDetail so this item's rows start at the first detail child, not
        // after the previous item's rows.
        this.usedChildCount = 0;
        bindDetail(holder.detailLayout, item);
        text = CommonUtils.formatText(CommonUtils.getJsonString(item, this.keyMap.get(Constants.CREATE_TIME)));
        snapshotTime = CommonUtils.getJsonString(item, this.keyMap.get(Constants.LATEST_SNAPSHOT_TIME));
        // With a snapshot time the rows are createAt then snapshotAt, otherwise createAt alone;
        // both values go through formatText and orPlaceholder.
        if (!TextFormatUtil.isEmpty((String)snapshotTime))
        {
            snapshotTime = CommonUtils.formatText((String)snapshotTime);
            addRow(holder.detailLayout, "createAt", TextFormatUtil.orPlaceholder((String)text), "italic");
            addRow(holder.detailLayout, "snapshotAt", TextFormatUtil.orPlaceholder((String)snapshotTime), "italic");
        }
        else
        {
            addRow(holder.detailLayout, "createAt", TextFormatUtil.orPlaceholder((String)text), "italic");
        }
        bindTags(holder, item);
        holder.titleView.setTypeface(FontIconTypeface.getTypeface());
        // View.setBackground exists from API 16; below that the row keeps its inflated or last
        // background. Odd positions get list_view_selector and even ones list_view_selector_odd.
        if (Build.VERSION.SDK_INT >= 16)
        {
            if (position % 2 != 0)
                convertView.setBackground(getContext().getResources().getDrawable(R.drawable.list_view_selector));
            else
                convertView.setBackground(getContext().getResources().getDrawable(R.drawable.list_view_selector_odd));
        }
        return convertView;
    }
}

package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

/**
 * Base list adapter that renders one resource JSON object per row. Subclasses choose the key field
 * and add detail rows, and usage results arriving through onUsage are merged back into the items.
 */
public abstract class ResourceItemAdapter extends BuzTypeAdapter implements UsageView, ViewClickListener
{
    public boolean showId = true;
    public Map<String, String> keyMap = null;
    public cn.obritia.qcconsole.Module.Common.controller.UsageController itemController = new cn.obritia.qcconsole.Module.Common.controller.UsageController(this);
    /**
     * Index of the next detail row to fill during the current bind. createItemView resets it to 0
     * before bindDetail, so it is only meaningful inside one createItemView call.
     */
    private int usedChildCount = 0;

    /**
     * onUsage matches items by this value, so it must equal the key the usage source reports.
     */
    public String getItemKey(JSONObject paramJSONObject)
    {
        return JsonHelper.getStringOrEmpty(paramJSONObject, getStatusKey(paramJSONObject));
    }

    public abstract String getStatusKey(JSONObject paramJSONObject);

    public abstract void bindDetail(LinearLayout paramLinearLayout, JSONObject paramJSONObject);

    public void onKeyMapReady(Map<String, String> paramMap)
    {
    }

    public ResourceItemAdapter(Context paramContext, List<Object> paramList, boolean paramBoolean)
    {
        super(paramContext, paramList);
    }

    /**
     * For example, name "web" and ID "i-1" give display_name label + ":web(ID: i-1)". The label
     * and name are bold, and the ID part is drawn at 0.8 size.
     */
    private SpannableString buildTitleSpan(String paramString1, String paramString2)
    {
        String str1 = getContext().getString(R.string.display_name) + ":" + TextFormatUtil.orPlaceholder(paramString1);
        String str2 = str1 + "(ID: " + paramString2 + ")";
        if (!this.showId) {
            str2 = str1;
        }
        // The name is cached under the ID even when showId hides the ID.
        BuzHelper.cacheLocalizedValue(paramString2, paramString1);
        SpannableString localSpannableString = new SpannableString(str2);
        // bold name part, smaller ID part
        localSpannableString.setSpan(new StyleSpan(1), 0, str1.length(), 0);
        // When showId is false, start equals end, so this span covers nothing.
        localSpannableString.setSpan(new RelativeSizeSpan(0.8F), str1.length(), str2.length(), 0);
        return localSpannableString;
    }

    /**
     * Identity mappings for the extra keys, built once when keyMap is null. onKeyMapReady runs
     * after the defaults so a subclass can redirect any of them.
     */
    private Map<String, String> buildKeyMap()
    {
        Map<String, String> localMap = CommonUtils.buildKeyMap();
        localMap.put(Constants.TITLE_ICON, Constants.TITLE_ICON);
        localMap.put(Constants.PROGRESS_BAR, Constants.PROGRESS_BAR);
        localMap.put(Constants.RELATION_ITEMS, Constants.RELATION_ITEMS);
        localMap.put("title", "title");
        localMap.put(Constants.TITLE_ID, Constants.TITLE_ID);
        onKeyMapReady(localMap);
        return localMap;
    }

    /**
     * Reuses bars already in the container by index, adds bars for new entries, and hides the
     * rest. A null entry shows hint_not_loaded with 0 progress and no unit. New bars are full
     * width, 18dp high, with a 2dp top margin.
     */
    private void bindProgressBars(ItemViewHolder paramItemViewHolder, JSONObject paramJSONObject)
    {
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, QcViewUtil.dpToPx(getContext(), 18.0F));
        localLayoutParams.topMargin = QcViewUtil.dpToPx(getContext(), 2.0F);
        JSONArray localJSONArray = JsonHelper.getJsonArrayField(paramJSONObject, Constants.PROGRESS_BAR);
        int i = 0;
        if (localJSONArray != null)
        {
            i = localJSONArray.length();
            for (int j = 0; j < localJSONArray.length(); j++)
            {
                JSONObject localJSONObject = JsonHelper.getJsonObjectAt(localJSONArray, j);

                String str3 = getContext().getString(R.string.hint_not_loaded);
                double d = 0.0D;
                String str5;
                if (localJSONObject != null)
                {
                    str3 = JsonHelper.getStringOrEmpty(localJSONObject, "title");
                    d = JsonHelper.getDoubleOrDefault(localJSONObject, "progressed");
                    str5 = JsonHelper.getStringOrEmpty(localJSONObject, "unit");
                } else {
                    str5 = "";
                }
                MonitorRectTextBar localMonitorRectTextBar;
                // The cast assumes the container holds only MonitorRectTextBar children.
                if (paramItemViewHolder.progressContainer.getChildCount() > j)
                    localMonitorRectTextBar = (MonitorRectTextBar)paramItemViewHolder.progressContainer.getChildAt(j);
                else {
                    localMonitorRectTextBar = createProgressBar(paramJSONObject);
                    paramItemViewHolder.progressContainer.addView(localMonitorRectTextBar, localLayoutParams);
                }
                localMonitorRectTextBar.setVisibility(0);
                localMonitorRectTextBar.setProgreedBarValue((float)d, str5);
                localMonitorRectTextBar.setProgressBarTitle(str3 + ":");
            }
        }
        // Hides bars left over from a longer list bound earlier; with no array, every bar is
        // hidden.
        if (paramItemViewHolder.progressContainer.getChildCount() > i)
            for (int k = i; k < paramItemViewHolder.progressContainer.getChildCount(); k++)
                paramItemViewHolder.progressContainer.getChildAt(k).setVisibility(8);
    }

    /**
     * Same reuse scheme as the progress bars: fill by index, add when short, hide the surplus. A
     * missing "tags" array hides every tag view.
     */
    private void bindTags(ItemViewHolder paramItemViewHolder, JSONObject paramJSONObject)
    {
        JSONArray localJSONArray = CommonUtils.getJsonArray(paramJSONObject, "tags");
        int i = 0;
        if (localJSONArray != null)
        {
            i = localJSONArray.length();
            for (int j = 0; j < i; j++)
            {
                JSONObject localJSONObject = JsonHelper.getJsonObjectAt(localJSONArray, j);
                String str1 = JsonHelper.getStringOrEmpty(localJSONObject, "tag_name");
                String str2 = JsonHelper.getStringOrEmpty(localJSONObject, "color");
                TagRectangleBar localTagRectangleBar;
                if (paramItemViewHolder.tagLayout.getChildCount() > j)
                    localTagRectangleBar = (TagRectangleBar)paramItemViewHolder.tagLayout.getChildAt(j);
                else {
                    localTagRectangleBar = createTagBar();
                    paramItemViewHolder.tagLayout.addView(localTagRectangleBar);
                }
                localTagRectangleBar.setTagbackageHexColor(str2);
                localTagRectangleBar.setText(str1);
                localTagRectangleBar.setVisibility(0);
            }
        }
        for (int k = i; k < paramItemViewHolder.tagLayout.getChildCount(); k++)
            paramItemViewHolder.tagLayout.getChildAt(k).setVisibility(8);
    }

    private TextView createTextView()
    {
        TextView localTextView = new TextView(getContext());
        localTextView.setTextColor(ResourceUtils.getColor2(R.color.qc_list_text_color));
        localTextView.setTextSize(13.0F);
        localTextView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        return localTextView;
    }

    private TagRectangleBar createTagBar()
    {
        TagRectangleBar localTagRectangleBar = new TagRectangleBar(getContext());
        localTagRectangleBar.setTextColor(ResourceUtils.getColor2(R.color.qc_tag_text_color));
        localTagRectangleBar.setTextSize(13.0F);
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-2, -2);
        localTagRectangleBar.setPadding(ResourceUtils.getDimensionPixelSize2(R.dimen.tag_item_left_padding), ResourceUtils.getDimensionPixelSize2(R.dimen.tag_item_top_padding), ResourceUtils.getDimensionPixelSize2(R.dimen.tag_item_right_padding), ResourceUtils.getDimensionPixelSize2(R.dimen.tag_item_bottom_padding));
        localTagRectangleBar.setLayoutParams(localLayoutParams);
        return localTagRectangleBar;
    }

    /**
     * The layout params set here are replaced by those passed to addView in bindProgressBars.
     */
    public MonitorRectTextBar createProgressBar(JSONObject paramJSONObject)
    {
        MonitorRectTextBar localMonitorRectTextBar = new MonitorRectTextBar(getContext());
        localMonitorRectTextBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        return localMonitorRectTextBar;
    }

    /**
     * addMapRow and buildSpannedText read these three keys. Type "event" makes the row clickable.
     */
    public Map createFieldMap(String paramString1, String paramString2, String paramString3)
    {
        HashMap localHashMap = new HashMap();
        localHashMap.put("title", paramString1);
        localHashMap.put("value", paramString2);
        localHashMap.put("type", paramString3);
        return localHashMap;
    }

    /**
     * Expects the clicked TextView's selection to span the clicked text. Text that forms a valid
     * IP is copied to the clipboard with a toast; anything else is passed to performOperation as a
     * resource ID in the current zone.
     */
    @Override
    public void onClick(View paramView)
    {
        int i = ((TextView)paramView).getSelectionStart();
        int j = ((TextView)paramView).getSelectionEnd();
        String str = ((TextView)paramView).getText().toString().substring(i, j);
        // "(" is checked before a space, and a match at index 0 does not trim. For example,
        // "i-abc(web)" becomes "i-abc".
        if ((!TextFormatUtil.isEmpty(str)) && (str.indexOf("(") > 0))
            str = str.substring(0, str.indexOf("("));
        else if ((!TextFormatUtil.isEmpty(str)) && (str.indexOf(" ") > 0))
            str = str.substring(0, str.indexOf(" "));
        if (CommonUtils.isValidIp(str))
        {
            ((ClipboardManager)getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("simple text", str));
            CommonUtils.showToast(getContext(), 0, str + ResourceUtils.getString2(R.string.ip_clipboard_warning), 0);
        }
        else
        {
            ItemListController.getInstance().performOperation(getContext(), str, ApiClient.getInstance().getCurrentZone(), "", "");
        }
    }

    /**
     * Only the title key is translated; the value and type pass through unchanged.
     */
    public void addRow(LinearLayout paramLinearLayout, String paramString1, String paramString2, String paramString3)
    {
        addMapRow(paramLinearLayout, createFieldMap(CommonUtils.translate(paramString1), paramString2, paramString3));
    }

    /**
     * Each call fills the next row in order, then hides every row after it, so after the last call
     * only the rows bound this time are visible. The cast assumes detailLayout holds only
     * TextViews.
     */
    public void addMapRow(LinearLayout paramLinearLayout, Map<String, Object> paramMap)
    {
        TextView localTextView;
        if (paramLinearLayout.getChildCount() > this.usedChildCount)
            localTextView = (TextView)paramLinearLayout.getChildAt(this.usedChildCount);
        else {
            localTextView = createTextView();
            paramLinearLayout.addView(localTextView);
        }
        this.usedChildCount += 1;
        if ("event".equals((String)paramMap.get("type")))
        {
            localTextView.setMovementMethod(ClickableLinkMovement.getInstance());
            // Non-focusable, so the list row itself still receives item clicks.
            localTextView.setFocusable(false);
            localTextView.setFocusableInTouchMode(false);
        }
        else
        {
            // Recycled views may carry the clickable method from an earlier event row, so it is
            // cleared here.
            localTextView.setMovementMethod(null);
        }
        localTextView.setText(TextFormatUtil.buildSpannedText(getContext(), paramMap, this));
        localTextView.setVisibility(0);
        // hide rows left over from a previous binding of this view
        for (int i = this.usedChildCount; i < paramLinearLayout.getChildCount(); i++)
            paramLinearLayout.getChildAt(i).setVisibility(8);
    }

    /**
     * Every item whose key equals paramString1 gets its progress entry of type paramString2
     * updated in place, or a new entry appended. Each matching item is then marked loaded. The
     * item JSON itself is changed, so the next bind draws the new values.
     */
    @Override
    public void onUsage(String paramString1, String paramString2, double paramDouble, String paramString3)
    {
        for (int i = 0; i < getCount(); i++)
        {
            JSONObject localJSONObject1 = (JSONObject)getItem(i);
            if (paramString1.equals(getItemKey(localJSONObject1)))
            {
                JSONArray localJSONArray = JsonHelper.getJsonArrayField(localJSONObject1, Constants.PROGRESS_BAR);
                if (localJSONArray == null)
                {
                    localJSONArray = new JSONArray();
                    // The new array is stored on the item so entries appended below persist.
                    JsonHelper.putJsonQuietly(localJSONObject1, Constants.PROGRESS_BAR, localJSONArray);
                }
                int j = 0;
                for (int k = 0; k < localJSONArray.length(); k++)
                {
                    JSONObject localJSONObject2 = JsonHelper.getJsonObjectAt(localJSONArray, k);

                    // All entries with this type are updated, not just the first.
                    if (paramString2.equals(JsonHelper.getStringOrEmpty(localJSONObject2, "type")))
                    {
                        j = 1;
                        JsonHelper.putJsonQuietly(localJSONObject2, "progressed", Double.valueOf(paramDouble));
                        JsonHelper.putJsonQuietly(localJSONObject2, "dataLoaded", "true");
                        JsonHelper.putJsonQuietly(localJSONObject2, "unit", paramString3);
                    }
                }
                if (j == 0)
                {
                    // For example, type "cpu" looks up "cpu_m". If translate returns the key
                    // unchanged, the raw type "cpu" becomes the title.
                    String str1 = ResourceUtils.translate(paramString2 + "_m");
                    if ((paramString2 + "_m").equals(str1))
                        str1 = paramString2;
                    JSONObject localJSONObject3 = JsonHelper.buildProgressItem(str1, paramString2);
                    JsonHelper.putJsonQuietly(localJSONObject3, "progressed", Double.valueOf(paramDouble));
                    JsonHelper.putJsonQuietly(localJSONObject3, "dataLoaded", "true");
                    JsonHelper.putJsonQuietly(localJSONObject3, "unit", paramString3);
                    localJSONArray.put(localJSONObject3);
                }
                JsonHelper.putJsonQuietly(localJSONObject1, Constants.PROGRESS_STATUE, "loaded");
            }
        }
        // A single refresh after all matching items are updated.
        notifyDataSetChanged();
    }

    @Override
    public void onFinished()
    {
    }

    public void setKeyMap(Map<String, String> keyMap)
    {
        this.keyMap = keyMap;
    }

    @Override
    public View createItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ItemViewHolder localItemViewHolder;
        // A new row is inflated only when no recycled view is given; otherwise the holder comes
        // back from the view's tag.
        if (paramView == null)
        {
            setInflater(LayoutInflater.from(getContext()));
            paramView = getInflater().inflate(R.layout.qc_resource_item, null, false);
            localItemViewHolder = new ItemViewHolder(this);
            localItemViewHolder.titleView = ((TextView)paramView.findViewById(R.id.rowEntryTitle));
            localItemViewHolder.subtitleView = ((TextView)paramView.findViewById(R.id.subtitleInfo));
            localItemViewHolder.statusView = ((TextView)paramView.findViewById(R.id.instanceStatus));
            localItemViewHolder.infoView = ((TextView)paramView.findViewById(R.id.rowEntryInfo));
            localItemViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.resource_type_icon));
            localItemViewHolder.alarmLayout = ( (LinearLayout)paramView.findViewById(R.id.viewAlarm));
            localItemViewHolder.detailLayout = ( (LinearLayout)paramView.findViewById(R.id.detailInfoLayout));
            localItemViewHolder.tagLayout = ( (AutoGridLayout)paramView.findViewById(R.id.instanceTags));
            localItemViewHolder.progressContainer = ( (LinearLayout)paramView.findViewById(R.id.progressContainer));
            paramView.setTag(localItemViewHolder);
        }
        else
        {
            localItemViewHolder = (ItemViewHolder)paramView.getTag();
        }
        // If setKeyMap is called before the first bind, buildKeyMap and onKeyMapReady never run.
        if (this.keyMap == null)
            this.keyMap = buildKeyMap();
        JSONObject localJSONObject = (JSONObject)super.getItem(paramInt);
        String str1 = CommonUtils.getJsonString(localJSONObject, this.keyMap.get(Constants.ALARM_STATUS));
        String str2 = CommonUtils.getJsonString(localJSONObject, this.keyMap.get(Constants.STATUS));
        Object localObject1;
        Object localObject2;
        // Hyphens become underscores and are written back to the item, so "a-b" is stored as
        // "a_b". A status whose first hyphen is at index 0 is left as is.
        if (str2.indexOf("-") > 0)
        {
            localObject1 = str2.replaceAll("-", "_");
            JsonHelper.putJsonQuietly(localJSONObject, this.keyMap.get(Constants.STATUS), localObject1);
            str2 = (String)localObject1;
        }
        String str5 = CommonUtils.getJsonString(localJSONObject, this.keyMap.get(Constants.TRANSITION_STATUS));
        String str6 = CommonUtils.getJsonString(localJSONObject, this.keyMap.get(Constants.TITLE_ICON));

        String str7 = CommonUtils.getJsonString(localJSONObject, this.keyMap.get("title"));
        String str8 = CommonUtils.getJsonString(localJSONObject, this.keyMap.get(Constants.TITLE_ID));
        // This field holds an icon glyph, drawn with the font icon typeface set below.
        localItemViewHolder.titleView.setText(str6);
        bindProgressBars(localItemViewHolder, localJSONObject);
        // A transition status replaces the status text and animates the icon. Icon and color still
        // follow the plain status either way.
        if (!TextFormatUtil.isEmpty(str5))
        {
            localObject1 = CommonUtils.translate(str5);
            localItemViewHolder.iconView.setImageDrawable(QcViewUtil.getStatusDrawable(getContext(), str2));
            localItemViewHolder.statusView.setTextColor(QcViewUtil.getStatusColor(getContext(), str2));
            localItemViewHolder.statusView.setText((CharSequence)localObject1);
            QcViewUtil.playEntranceAnimation(localItemViewHolder.iconView);
        }
        else
        {
            localObject1 = CommonUtils.translate(str2);
            localItemViewHolder.iconView.setImageDrawable(QcViewUtil.getStatusDrawable(getContext(), str2));
            // Stops an animation a recycled view may still carry from a transitional row.
            localItemViewHolder.iconView.clearAnimation();
            localItemViewHolder.statusView.setTextColor(QcViewUtil.getStatusColor(getContext(), str2));
            localItemViewHolder.statusView.setText((CharSequence)localObject1);
        }
        // Both branches set visibility and title color so recycled rows do not keep an alarm look.
        if ((!TextFormatUtil.isEmpty(str1)) && ("alarm".equals(str1)))
        {
            localItemViewHolder.alarmLayout.setVisibility(0);
            localItemViewHolder.titleView.setTextColor(ResourceUtils.getColor2(R.color.qc_alert_color));
        }
        else
        {
            localItemViewHolder.alarmLayout.setVisibility(8);
            localItemViewHolder.titleView.setTextColor(ResourceUtils.getColor2(R.color.qc_list_text_color));
        }
        localItemViewHolder.infoView.setText(buildTitleSpan(str7, str8));
        localItemViewHolder.infoView.setTag(str8);
        // Must come before bindDetail so subclass rows, then the created-at and optional snapshot
        // rows, fill from the first child.
        this.usedChildCount = 0;
        bindDetail(localItemViewHolder.detailLayout, localJSONObject);
        localObject1 = CommonUtils.formatText(CommonUtils.getJsonString(localJSONObject, this.keyMap.get(Constants.CREATE_TIME)));
        localObject2 = CommonUtils.getJsonString(localJSONObject, this.keyMap.get(Constants.LATEST_SNAPSHOT_TIME));
        if (!TextFormatUtil.isEmpty((String)localObject2))
        {
            localObject2 = CommonUtils.formatText((String)localObject2);
            addRow(localItemViewHolder.detailLayout, "createAt", TextFormatUtil.orPlaceholder((String)localObject1), "italic");
            addRow(localItemViewHolder.detailLayout, "snapshotAt", TextFormatUtil.orPlaceholder((String)localObject2), "italic");
        }
        else
        {
            addRow(localItemViewHolder.detailLayout, "createAt", TextFormatUtil.orPlaceholder((String)localObject1), "italic");
        }
        bindTags(localItemViewHolder, localJSONObject);
        localItemViewHolder.titleView.setTypeface(FontIconTypeface.getTypeface());
        // setBackground needs API 16; on older versions the background is left as is. Odd
        // positions get list_view_selector and even positions get list_view_selector_odd.
        if (Build.VERSION.SDK_INT >= 16)
        {
            if (paramInt % 2 != 0)
                paramView.setBackground(getContext().getResources().getDrawable(R.drawable.list_view_selector));
            else
                paramView.setBackground(getContext().getResources().getDrawable(R.drawable.list_view_selector_odd));
        }
        return paramView;
    }
}

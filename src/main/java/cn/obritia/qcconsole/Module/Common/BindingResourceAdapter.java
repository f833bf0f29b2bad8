/*
 * Builds the rows of the binding resource list from JSON items, choosing one of three layouts per
 * item: a group header when the item has "group_flag", a load-more footer when it has
 * "load_more_flag", and a resource card otherwise. A card takes its name, id and attribute rows
 * from the configuration for the item's business type, and its action button is styled for
 * associate or dissociate according to "opt_view_type". Clicks on action buttons and footers go to
 * one shared ViewTextListener, and the action button clicked last is kept so that updateProgress
 * can later drive its progress state. A card's initial progress also follows the item's
 * "binding_update_falg" and "reflush_update_falg" values, which ConfirmUpdateListener sets before
 * an action starts.
 */
package cn.obritia.qcconsole.Module.Common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewTextListener;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.Module.Common.widget.view.PinnedSectionListAdapter;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.dd.CircularProgressButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindingResourceAdapter extends BuzTypeAdapter implements PinnedSectionListAdapter {
    final BindingResourceActivity activity;
    private Context context;
    /**
     * This is the same list object the superclass receives, so items the caller adds to it are
     * seen by getCount and createItemView.
     */
    private List<JSONObject> items;
    /**
     * Receives clicks from both the card action buttons and the load-more footers; when it is null
     * those clicks are ignored.
     */
    ViewTextListener listener;
    /**
     * Maps a group type to its row configurations; it is created on first use by cacheRows.
     */
    private Map<String, JSONArray> resourceCache = null;
    /**
     * Holds the action button of the card clicked most recently. It is null until the first click,
     * and updateProgress does nothing while it is null.
     */
    CircularProgressButton progressButton = null;
    
    public BindingResourceAdapter(BindingResourceActivity bindingresourceactivity, Context context, List list, ViewTextListener viewtextlistener) {
        super(context, list);
        activity = bindingresourceactivity;
        setInflater(LayoutInflater.from(getContext()));
        this.context = context;
        listener = viewtextlistener;
        items = list;
    }

    /**
     * Produces bold text of the form "<hostname label>:<name>", using TextFormatUtil.orPlaceholder
     * for the name part. As a side effect, it caches the raw name under the resource id through
     * BuzHelper.
     */
    private SpannableString buildTitleSpan(String str, String id) {
        String s = (new StringBuilder(String.valueOf(getContext().getString(R.string.hostname)))).append(":")
            .append(TextFormatUtil.orPlaceholder(str)).toString();
        BuzHelper.cacheLocalizedValue(id, str);
        SpannableString spannablestring = new SpannableString(s);
        spannablestring.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
        return spannablestring;
    }

    /**
     * Every attribute row uses this plain text view: 13sp, dark gray, wrap-content.
     */
    private TextView createTextView() {
        TextView textview = new TextView(getContext());
        textview.setTextColor(ResourceUtils.getColor(R.color.gray_282828));
        textview.setTextSize(13F);
        textview.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        return textview;
    }

    /**
     * Stores the row configuration for a group type; a later group with the same type replaces the
     * earlier entry.
     */
    private void cacheRows(String s, JSONArray jsonarray) {
        if (resourceCache == null) {
            resourceCache = new HashMap();
        }
        resourceCache.put(s, jsonarray);
    }

    /**
     * Adds one text row per row configuration whose formatted value is non-empty. Configurations
     * that format to an empty string are skipped, and a null array adds nothing.
     */
    private void addRows(JSONArray jsonarray, LinearLayout linearlayout, JSONObject jsonobject) {
        if (jsonarray != null) {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject rowConfig = JsonHelper.getJsonObjectAt(jsonarray, i);
                // Each configuration lists in "column_values" the item fields to show, and
                // formatValues turns them into one display string for this item.
                String s = BuzConfigHelper.formatValues("binding_resource", jsonobject, JsonHelper.getJsonArrayField(rowConfig, "column_values"), "");
                if (!TextFormatUtil.isEmpty(s)) {
                    String rowName = JsonHelper.getStringOrEmpty(rowConfig, "row_name");
                    String attributeId = JsonHelper.getStringOrEmpty(rowConfig, "attribute_id");
                    // Values accepted by CommonUtils.hasMatch or CommonUtils.isValidIp get the
                    // "event" type, which addRowView renders with clickable spans; all others take
                    // a style derived from the row's "attribute_id".
                    if (CommonUtils.hasMatch(s))
                        addRow(linearlayout, rowName, s, "event");
                    else
                    if (CommonUtils.isValidIp(s))
                        addRow(linearlayout, rowName, s, "event");
                    else
                        addRow(linearlayout, rowName, s, QcViewUtil.normalizeTextStyle(attributeId));
                }
            }
        }
    }

    /**
     * Inflates and fills a fresh resource card for one item. The returned view carries a
     * ResourceViewHolder as its tag, and the action button carries the item itself, which
     * updateProgress later reads back.
     */
    public View createResourceItemView(JSONObject jsonobject) {
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.item_binding_resource, null);
        ResourceViewHolder resourceviewholder = new ResourceViewHolder(this);
        resourceviewholder.titleView = (TextView)view.findViewById(R.id.binding_resource_title_view);
        resourceviewholder.actionButton = (CircularProgressButton)view.findViewById(R.id.binding_resource_action_button);
        resourceviewholder.actionButton.setOnClickListener(new ProgressButtonClickListener(this));
        resourceviewholder.valueView = (TextView)view.findViewById(R.id.binding_resource_value);
        resourceviewholder.rowsLayout = (LinearLayout)view.findViewById(R.id.binding_resource_attr_layout);
        view.setTag(resourceviewholder);
        // Only the exact value "associate" gets the associate styling; any other value, including
        // a missing one, gets the dissociate styling.
        if ("associate".equals(CommonUtils.getJsonString(jsonobject, "opt_view_type"))) {
            resourceviewholder.actionButton.setText(ResourceUtils.translate("associate_resource_tip"));
            resourceviewholder.actionButton.setBackgroundCompat(context.getResources().getDrawable(R.drawable.associate_resource_selector));
            resourceviewholder.actionButton.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            resourceviewholder.actionButton.setText(ResourceUtils.translate("dissociate_resource_tip"));
            resourceviewholder.actionButton.setBackgroundCompat(context.getResources().getDrawable(R.drawable.dissociate_resource_selector));
            resourceviewholder.actionButton.setTextColor(ResourceUtils.getColor(R.color.red_fc5757));
        }
        String binding_update_falg = JsonHelper.getStringOrEmpty(jsonobject, "binding_update_falg");
        String reflush_update_falg = JsonHelper.getStringOrEmpty(jsonobject, "reflush_update_falg");
        // A binding that is in progress and not yet refreshed shows the spinning state at progress
        // 50. ConfirmUpdateListener sets exactly this combination of flags before it starts the
        // action.
        if ("true".equals(binding_update_falg) && !"true".equals(reflush_update_falg))
        {
            resourceviewholder.actionButton.setIndeterminateProgressMode(true);
            resourceviewholder.actionButton.setProgress(50);
        } else
            if ("true".equals(binding_update_falg)) {
                // A refreshed item drops both update flags once
                JsonHelper.putJsonQuietly(jsonobject, "reflush_update_falg", "");
                JsonHelper.putJsonQuietly(jsonobject, "binding_update_falg", "");
            }
        // A status that contains a dash after its first character is rewritten in the item with
        // underscores, so "a-b-c" becomes "a_b_c". A status that starts with a dash is left as is,
        // because indexOf then returns 0.
        String status = CommonUtils.getJsonString(jsonobject, Constants.STATE_KEY);
        if (status.indexOf("-") > 0) {
            String normalizedStatus = status.replaceAll("-", "_");
            JsonHelper.putJsonQuietly(jsonobject, Constants.STATE_KEY, normalizedStatus);
        }
        // The business type decides which item fields hold the name and the id, and which row
        // configurations apply.
        String titleIconId = CommonUtils.getJsonString(jsonobject, Constants.TITLE_ICON_KEY);
        String buz_type = JsonHelper.getStringOrEmpty(jsonobject, Constants.BUZ_TYPE_KEY);
        String nameTxt = CommonUtils.getJsonString(jsonobject, BuzConfigHelper.getNameKey(buz_type));
        String resourceId = CommonUtils.getJsonString(jsonobject, BuzConfigHelper.getIdKey(buz_type));
        JSONArray typeViewRows = BuzConfigHelper.getTypeViewRows(buz_type);
        // The title view shows the item's icon id in the icon font typeface.
        resourceviewholder.titleView.setTypeface(FontIconTypeface.getTypeface());
        resourceviewholder.titleView.setText(titleIconId);
        resourceviewholder.valueView.setText(buildTitleSpan(nameTxt, resourceId));
        resourceviewholder.valueView.setTag(resourceId);
        addRows(typeViewRows, resourceviewholder.rowsLayout, jsonobject);
        resourceviewholder.actionButton.setTag(jsonobject);
        return view;
    }

    /**
     * Packs one row into the "title", "value" and "type" entries that addRowView passes to
     * TextFormatUtil.buildSpannedText.
     */
    public Map buildRow(String s, String value, String type) {
        Map map = new HashMap();
        map.put("title", s);
        map.put("value", value);
        map.put("type", type);
        return map;
    }

    /**
     * The row name is translated through CommonUtils.translate before the row is built.
     */
    public void addRow(LinearLayout linearlayout, String s, String value, String type) {
        String title = CommonUtils.translate(s);
        addRowView(linearlayout, buildRow(title, value, type));
    }

    /**
     * Appends a new text view to the layout and renders the row map into it; only the "event" type
     * makes spans in the text clickable.
     */
    public void addRowView(LinearLayout linearlayout, Map<String, Object> map) {
        TextView textView = createTextView();
        linearlayout.addView(textView);
        if ("event".equals((String)map.get("type"))) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Focus is switched off after the movement method is set, because setting
            // LinkMovementMethod makes the text view focusable, and it would then take focus
            // inside the list row.
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
        } else {
            // Other row types get no movement method, so their spans do not react to touches.
            textView.setMovementMethod(null);
        }
        textView.setText(TextFormatUtil.buildSpannedText(getContext(), map, null));
        textView.setVisibility(TextView.VISIBLE);
    }

    /**
     * Drives the last clicked action button. When flag is true it shows the spinning state.
     * Otherwise the button ends in the success or idle state, and on failure the item tagged on
     * the button has "binding_update_falg" cleared, so a rebuilt card does not show the spinner
     * again.
     */
    public void updateProgress(boolean flag, String s, boolean succeeded) {
        if (progressButton != null)
            if (flag) {
                progressButton.setIndeterminateProgressMode(true);
                progressButton.setProgress(50);
            } else {
                if (!succeeded && progressButton.getTag() != null)
                    JsonHelper.putJsonQuietly((JSONObject)progressButton.getTag(), "binding_update_falg", "");
                // CircularProgressButton: 100 shows the success state, 0 the idle one
                progressButton.setProgress(succeeded ? 100 : 0);
            }
    }

    @Override
    public boolean isItemPinned(int i) {
        // Only the value 1 is pinned, which is the value getItemViewType gives group header rows.
        return i == 1;
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewgroup) {
        JSONObject jsonobject = (JSONObject)items.get(i);
        if (view != null && view.findViewById(R.id.binding_resource_action_button) != null)
            ((CircularProgressButton)view.findViewById(R.id.binding_resource_action_button)).setProgress(0);
        View itemView;
        if (jsonobject.has("group_flag")) {
            GroupViewHolder groupviewholder = new GroupViewHolder(this);
            itemView = getInflater().inflate(R.layout.item_binding_resource_group, null, false);
            groupviewholder.titleView = (TextView)itemView.findViewById(R.id.binding_resource_group_title_view);
            groupviewholder.moreView = (TextView)itemView.findViewById(R.id.binding_resource_group_more_view);
            groupviewholder.iconView = (FontIconView)itemView.findViewById(R.id.binding_resource_title_icon_view);
            groupviewholder.emptyView = (TextView)itemView.findViewById(R.id.binding_resource_group_empty_view);
            groupviewholder.container = (RelativeLayout)itemView.findViewById(R.id.binding_resource_data_layout);
            itemView.setTag(groupviewholder);
            String s = JsonHelper.getStringOrEmpty(jsonobject, "type");
            String initLoaded = JsonHelper.getStringOrEmpty(jsonobject, "initloaded");
            String emptyFlag = JsonHelper.getStringOrEmpty(jsonobject, "empty_flag");
            // The icon is hidden once BindingItemClickListener has marked the group as loaded. The
            // empty hint appears when "empty_flag" is set.
            if (!TextFormatUtil.isEmpty(initLoaded))
                groupviewholder.iconView.setVisibility(View.GONE);
            if (!TextFormatUtil.isEmpty(emptyFlag))
                groupviewholder.emptyView.setVisibility(View.VISIBLE);
            JSONArray jsonarray = JsonHelper.getJsonArrayField(jsonobject, "view_rows");
            // When the VPC network setting is on, the "router" group gets an empty type, so its
            // title is translated from "" and its rows are cached under "".
            if (BuzHelper.isVpcNetworkEnabled() && "router".equals(s))
                s = "";
            groupviewholder.titleView.setText(ResourceUtils.translate(s));
            cacheRows(s, jsonarray);
        } else if (jsonobject.has("load_more_flag")) {
            // A load-more footer reuses the group layout but hides the data part and shows only
            // the more view. That view carries the item as its tag for the listener that
            // ItemClickListener calls.
            GroupViewHolder loadMoreHolder = new GroupViewHolder(this);
            itemView = getInflater().inflate(R.layout.item_binding_resource_group, null, false);
            loadMoreHolder.moreView = (TextView)itemView.findViewById(R.id.binding_resource_group_more_view);
            loadMoreHolder.container = (RelativeLayout)itemView.findViewById(R.id.binding_resource_data_layout);
            loadMoreHolder.container.setVisibility(View.GONE);
            itemView.setTag(loadMoreHolder);
            loadMoreHolder.moreView.setVisibility(View.VISIBLE);
            loadMoreHolder.moreView.setTag(jsonobject);
            loadMoreHolder.moreView.setOnClickListener(new ItemClickListener(this));
        } else {
	        itemView = createResourceItemView(jsonobject);
        }
        return itemView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returns 1 for group headers and 0 for everything else, so load-more footers and resource
        // cards share type 0.
        JSONObject jsonobject = (JSONObject)items.get(i);
        int j;
        if (jsonobject.has("group_flag"))
            j = 1;
        else
            j = 0;
        return j;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}

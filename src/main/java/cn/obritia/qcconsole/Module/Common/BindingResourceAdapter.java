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
    private List<JSONObject> items;
    ViewTextListener listener;
    private Map<String, JSONArray> resourceCache = null;
    CircularProgressButton progressButton = null;
    
    public BindingResourceAdapter(BindingResourceActivity bindingresourceactivity, Context context, List list, ViewTextListener viewtextlistener) {
        super(context, list);
        activity = bindingresourceactivity;
        setInflater(LayoutInflater.from(getContext()));
        this.context = context;
        listener = viewtextlistener;
        items = list;
    }

    private SpannableString buildTitleSpan(String str, String str1) {
        String s = (new StringBuilder(String.valueOf(getContext().getString(R.string.hostname)))).append(":")
            .append(TextFormatUtil.orPlaceholder(str)).toString();
        BuzHelper.cacheLocalizedValue(str1, str);
        SpannableString spannablestring = new SpannableString(s);
        spannablestring.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
        return spannablestring;
    }

    private TextView createTextView() {
        TextView textview = new TextView(getContext());
        textview.setTextColor(ResourceUtils.getColor2(R.color.gray_282828));
        textview.setTextSize(13F);
        textview.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        return textview;
    }

    private void cacheRows(String s, JSONArray jsonarray) {
        if (resourceCache == null) {
            resourceCache = new HashMap();
        }
        resourceCache.put(s, jsonarray);
    }

    private void addRows(JSONArray jsonarray, LinearLayout linearlayout, JSONObject jsonobject) {
        if (jsonarray != null) {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = JsonHelper.getJsonObjectAt(jsonarray, i);
                String s = BuzConfigHelper.formatValues("binding_resource", jsonobject, JsonHelper.getJsonArrayField(jsonobject1, "column_values"), "");
                if (!TextFormatUtil.isEmpty(s)) {
                    String s1 = JsonHelper.getStringOrEmpty(jsonobject1, "row_name");
                    String s2 = JsonHelper.getStringOrEmpty(jsonobject1, "attribute_id");
                    if (CommonUtils.hasMatch(s))
                        addRow(linearlayout, s1, s, "event");
                    else
                    if (CommonUtils.isValidIp(s))
                        addRow(linearlayout, s1, s, "event");
                    else
                        addRow(linearlayout, s1, s, QcViewUtil.normalizeTextStyle(s2));
                }
            }
        }
    }

    public View createResourceItemView(JSONObject jsonobject) {
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.item_binding_resource, null);
        ResourceViewHolder resourceviewholder = new ResourceViewHolder(this);
        resourceviewholder.titleView = (TextView)view.findViewById(R.id.binding_resource_title_view);
        resourceviewholder.actionButton = (CircularProgressButton)view.findViewById(R.id.binding_resource_action_button);
        resourceviewholder.actionButton.setOnClickListener(new ProgressButtonClickListener(this));
        resourceviewholder.valueView = (TextView)view.findViewById(R.id.binding_resource_value);
        resourceviewholder.rowsLayout = (LinearLayout)view.findViewById(R.id.binding_resource_attr_layout);
        view.setTag(resourceviewholder);
        if ("associate".equals(CommonUtils.getJsonString(jsonobject, "opt_view_type"))) {
            resourceviewholder.actionButton.setText(ResourceUtils.translate("associate_resource_tip"));
            resourceviewholder.actionButton.setBackgroundCompat(context.getResources().getDrawable(R.drawable.associate_resource_selector));
            resourceviewholder.actionButton.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            resourceviewholder.actionButton.setText(ResourceUtils.translate("dissociate_resource_tip"));
            resourceviewholder.actionButton.setBackgroundCompat(context.getResources().getDrawable(R.drawable.dissociate_resource_selector));
            resourceviewholder.actionButton.setTextColor(ResourceUtils.getColor2(R.color.red_fc5757));
        }
        String binding_update_falg = JsonHelper.getStringOrEmpty(jsonobject, "binding_update_falg");
        String reflush_update_falg = JsonHelper.getStringOrEmpty(jsonobject, "reflush_update_falg");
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
        String status = CommonUtils.getJsonString(jsonobject, Constants.STATE_KEY);
        if (status.indexOf("-") > 0) {
            String status1 = status.replaceAll("-", "_");
            JsonHelper.putJsonQuietly(jsonobject, Constants.STATE_KEY, status1);
        }
        String titleIconId = CommonUtils.getJsonString(jsonobject, Constants.TITLE_ICON_KEY);
        String buz_type = JsonHelper.getStringOrEmpty(jsonobject, Constants.BUZ_TYPE_KEY);
        String nameTxt = CommonUtils.getJsonString(jsonobject, BuzConfigHelper.getNameKey(buz_type));
        String resourceId = CommonUtils.getJsonString(jsonobject, BuzConfigHelper.getIdKey(buz_type));
        JSONArray typeViewRows = BuzConfigHelper.getTypeViewRows(buz_type);
        resourceviewholder.titleView.setTypeface(FontIconTypeface.getTypeface());
        resourceviewholder.titleView.setText(titleIconId);
        resourceviewholder.valueView.setText(buildTitleSpan(nameTxt, resourceId));
        resourceviewholder.valueView.setTag(resourceId);
        addRows(typeViewRows, resourceviewholder.rowsLayout, jsonobject);
        resourceviewholder.actionButton.setTag(jsonobject);
        return view;
    }

    public Map buildRow(String s, String s1, String s2) {
        Map map = new HashMap();
        map.put("title", s);
        map.put("value", s1);
        map.put("type", s2);
        return map;
    }

    public void addRow(LinearLayout linearlayout, String s, String s1, String s2) {
        String s3 = CommonUtils.translate(s);
        addRowView(linearlayout, buildRow(s3, s1, s2));
    }

    public void addRowView(LinearLayout linearlayout, Map<String, Object> map) {
        TextView textView = createTextView();
        linearlayout.addView(textView);
        if ("event".equals((String)map.get("type"))) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
        } else {
            textView.setMovementMethod(null);
        }
        textView.setText(TextFormatUtil.buildSpannedText(getContext(), map, null));
        textView.setVisibility(TextView.VISIBLE);
    }

    public void updateProgress(boolean flag, String s, boolean flag1) {
        if (progressButton != null)
            if (flag) {
                progressButton.setIndeterminateProgressMode(true);
                progressButton.setProgress(50);
            } else {
                if (!flag1 && progressButton.getTag() != null)
                    JsonHelper.putJsonQuietly((JSONObject)progressButton.getTag(), "binding_update_falg", "");
                // CircularProgressButton: 100 shows the success state, 0 the idle one
                progressButton.setProgress(flag1 ? 100 : 0);
            }
    }

    @Override
    public boolean isItemPinned(int i) {
        return i == 1;
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewgroup) {
        JSONObject jsonobject = (JSONObject)items.get(i);
        if (view != null && view.findViewById(R.id.binding_resource_action_button) != null)
            ((CircularProgressButton)view.findViewById(R.id.binding_resource_action_button)).setProgress(0);
        View view2;
        if (jsonobject.has("group_flag")) {
            GroupViewHolder groupviewholder = new GroupViewHolder(this);
            view2 = getInflater().inflate(R.layout.item_binding_resource_group, null, false);
            groupviewholder.titleView = (TextView)view2.findViewById(R.id.binding_resource_group_title_view);
            groupviewholder.moreView = (TextView)view2.findViewById(R.id.binding_resource_group_more_view);
            groupviewholder.iconView = (FontIconView)view2.findViewById(R.id.binding_resource_title_icon_view);
            groupviewholder.emptyView = (TextView)view2.findViewById(R.id.binding_resource_group_empty_view);
            groupviewholder.container = (RelativeLayout)view2.findViewById(R.id.binding_resource_data_layout);
            view2.setTag(groupviewholder);
            String s = JsonHelper.getStringOrEmpty(jsonobject, "type");
            String s1 = JsonHelper.getStringOrEmpty(jsonobject, "initloaded");
            String s2 = JsonHelper.getStringOrEmpty(jsonobject, "empty_flag");
            if (!TextFormatUtil.isEmpty(s1))
                groupviewholder.iconView.setVisibility(View.GONE);
            if (!TextFormatUtil.isEmpty(s2))
                groupviewholder.emptyView.setVisibility(View.VISIBLE);
            JSONArray jsonarray = JsonHelper.getJsonArrayField(jsonobject, "view_rows");
            if (BuzHelper.isVpcNetworkEnabled() && "router".equals(s))
                s = "";
            groupviewholder.titleView.setText(ResourceUtils.translate(s));
            cacheRows(s, jsonarray);
        } else if (jsonobject.has("load_more_flag")) {
            GroupViewHolder groupViewHolder2 = new GroupViewHolder(this);
            view2 = getInflater().inflate(R.layout.item_binding_resource_group, null, false);
            groupViewHolder2.moreView = (TextView)view2.findViewById(R.id.binding_resource_group_more_view);
            groupViewHolder2.container = (RelativeLayout)view2.findViewById(R.id.binding_resource_data_layout);
            groupViewHolder2.container.setVisibility(View.GONE);
            view2.setTag(groupViewHolder2);
            groupViewHolder2.moreView.setVisibility(View.VISIBLE);
            groupViewHolder2.moreView.setTag(jsonobject);
            groupViewHolder2.moreView.setOnClickListener(new ItemClickListener(this));
        } else {
	        view2 = createResourceItemView(jsonobject);
        }
        return view2;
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

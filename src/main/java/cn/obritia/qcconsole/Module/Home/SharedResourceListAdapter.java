/*
 * Renders the shared-resource list. An item whose lstitem_type is "50" is drawn as an empty-state
 * card through EmptyStateAdapter. Every other JSONObject becomes a row with a font icon picked by
 * its resource ID, a bold name title with a smaller ID suffix, and a detail line with the launch
 * time. Normal rows keep their child views in a SharedResourceViewHolder set as the view tag, and
 * setLineText reuses TextViews in the detail layout rather than adding new ones on each bind. Both
 * kinds of row alternate backgrounds by position.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.adapter.EmptyStateAdapter;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTypeface;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SharedResourceListAdapter extends BuzTypeAdapter {
	
	private final SharedResourceAllOverviewFragment fragment;
	
	public SharedResourceListAdapter(SharedResourceAllOverviewFragment sharedResourceAllOverviewFragment, Context context, List list)
    {
        super(context, list);
        this.fragment = sharedResourceAllOverviewFragment;
    }
	
	public SharedResourceListAdapter(SharedResourceAllOverviewFragment sharedResourceAllOverviewFragment, Context context, List list, String str)
    {
        this(sharedResourceAllOverviewFragment, context, list);
    }
    
    /**
     * Builds "label:name(ID: id)" with the label-and-name part bold and the ID part at 80% size.
     * With label "Name", name "web" and id "r-1", "Name:web" (8 chars) is bold over 0–8 and "(ID:
     * r-1)" is scaled over 8–17.
     */
    private SpannableString buildResourceTitle(String name,String id,boolean showId){
    	String shortName = getContext().getString(R.string.resource_name)+":"+TextFormatUtil.orPlaceholder(name);
    	
    	String titleText = shortName+"(ID: "+id+")";
    	if(!showId){
    		// Without the ID, titleText equals shortName, so the size span covers an empty range.
    		titleText = shortName;
    	}
    	
    	// Each bind records the id-to-name pair through BuzHelper.cacheLocalizedValue, so the
    	// cache fills as rows are bound.
    	BuzHelper.cacheLocalizedValue(id,name);
    	
    	SpannableString spannableString = new SpannableString(titleText);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, shortName.length(), 0);
        
        spannableString.setSpan(new RelativeSizeSpan(0.8f), shortName.length(), titleText.length(), 0);
        return spannableString;
    }
    
    /**
     * Creates a grey, 13sp, wrap-content TextView that serves as the template for the detail lines
     * setLineText appends.
     */
    private TextView createDetailTextView(){
        
    	TextView textView = new TextView(getContext());
        textView.setTextColor(ResourceUtils.getColor(R.color.middle_grey));
        textView.setTextSize(13f);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return textView;
    }
    
    /**
     * A fresh EmptyStateAdapter over an empty list is used here only for its renderDetail drawing
     * of the placeholder card.
     */
    private void bindDetailItem(View view, JSONObject jsonobject){
        new EmptyStateAdapter(getContext(), new ArrayList<Object>()).renderDetail(view, jsonobject);
    }

    /**
     * Writes s into the i-th TextView of the layout, creating and appending one when the layout
     * has i or fewer children, then hides every child after index i. With 3 children and i = 0,
     * child 0 shows s and children 1 and 2 become GONE. i must not exceed the child count, because
     * at most one view is appended.
     */
    public void setLineText(LinearLayout linearlayout, String s, int i)
    {
        TextView textView;
        if (linearlayout.getChildCount() > i) {
            textView = (TextView)linearlayout.getChildAt(i);
        } else {
            textView = createDetailTextView();
            linearlayout.addView(textView);
        }
        textView.setText(s);
        textView.setVisibility(View.VISIBLE);
        for (int j = i + 1; j < linearlayout.getChildCount(); j++) {
            linearlayout.getChildAt(j).setVisibility(View.GONE);
        }
    }

    @Override
	public View createItemView(int i, View view, ViewGroup viewgroup) {
        JSONObject jsonobject = (JSONObject) super.getItem(i);
        // "50" marks the placeholder that SharedResourceListCallback appends when nothing was
        // loaded. Such rows are inflated anew on each bind and never reuse convertView.
        if ("50".equals(JsonHelper.getStringOrEmpty(jsonobject, "lstitem_type"))) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.empty_card_item, null, false);
            bindDetailItem(view, jsonobject);
        } else {
            SharedResourceViewHolder srViewHolder;
            // A recycled placeholder row carries no holder, so it is inflated anew.
            if (view == null || !(view.getTag() instanceof SharedResourceViewHolder))
            {
                setInflater(LayoutInflater.from(getContext()));
                view = getInflater().inflate(R.layout.shared_resource_item, null, false);
                // The holder caches the three child views so later binds skip findViewById; the
                // icon font is set once, when the view is created.
                srViewHolder = new SharedResourceViewHolder(this);
                srViewHolder.iconView = (TextView) view.findViewById(R.id.tv_icon);
                srViewHolder.nameView = (TextView)view.findViewById(R.id.item_name);
                srViewHolder.timeLayout = (LinearLayout)view.findViewById(R.id.item_detail_ll);
                srViewHolder.iconView.setTypeface(FontIconTypeface.getTypeface());
                view.setTag(srViewHolder);
            } else{
                srViewHolder = (SharedResourceViewHolder)view.getTag();
            }
            
            String name = JsonHelper.getStringOrEmpty(jsonobject, "resource_name");
            String id = JsonHelper.getStringOrEmpty(jsonobject, "resource_id");
            JsonHelper.getStringOrEmpty(jsonobject, "resource_type");
            String time = JsonHelper.getStringOrEmpty(jsonobject, "create_time");
            
            // The icon glyph comes from AppConfig.getIconByBuzId, keyed on the resource ID.
            String icon = AppConfig.getIconByBuzId(id);
            srViewHolder.iconView.setText(icon);
            srViewHolder.nameView.setText(buildResourceTitle(name, id, true));
            
        	// Appends Z to non-empty times that lack it, marking them as UTC for
        	// CommonUtils.formatText; an empty time passes through unchanged.
        	if(!TextFormatUtil.isEmpty(time) && !time.endsWith("Z")){
        		time = time+"Z";
            }
            time = CommonUtils.formatText(time);
            String launchTimeLabel = ResourceUtils.getString(R.string.launch_time);
            String launchTimeLine = launchTimeLabel + ":" + time;
            
            setLineText(srViewHolder.timeLayout, launchTimeLine, 0);
        }

        // The background is set after both branches, so placeholder cards alternate as well;
        // setBackground needs API 16.
        if ( Build.VERSION.SDK_INT >= 16 )
        {
            if ( i % 2 != 0 )
                view.setBackground(getContext().getResources().getDrawable(R.drawable.row_odd));
            else
                view.setBackground(getContext().getResources().getDrawable(R.drawable.row_even));
        }
        return view;
    }
}

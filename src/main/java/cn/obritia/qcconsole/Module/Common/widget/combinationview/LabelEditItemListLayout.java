/*
 * Builds a selectable tag row that shows a colour marker, a tag name and a count in brackets.
 * Selection lives in its own boolean rather than a checkbox: toggleSelected flips it, swaps the
 * row background and notifies the check listener, while setItemViewChecked sets it without
 * notifying anyone. setViewData fills the row from a JSON tag object, picks the count matching the
 * given resource type, and then shows the item pane in place of the label pane.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelEditItemListLayout extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private JSONObject viewData;
    private LabelEditItemCheckListener itemSelectedChangeListener;
    private RelativeLayout itemLayout;
    private RelativeLayout labelLayout;
    private ItemLayoutCallback editListener;
    /**
     * The only selection state of the row; getSelectedStatue reads it and only
     * setItemSelecetedChange writes it.
     */
    private boolean selected;
    private TextView colorView;
    private TextView countText;
    private TextView tagNameView;
    private String checkedFlag;


    public LabelEditItemListLayout(Context context) {
        super(context);
        this.selected = false;
        this.checkedFlag = "false";
        initViews();
    }

    private void initViews() {
        View itemView = getInflater().inflate(2130968691, null, false);
        labelLayout = (RelativeLayout) itemView.findViewById(2131558871);
        itemLayout = (RelativeLayout) itemView.findViewById(2131558867);
        tagNameView = (TextView) itemView.findViewById(2131558869);
        // Taps on the name and on the colour marker go to separate helper listeners built around
        // this row.
        tagNameView.setOnClickListener(new LabelEditItemClickListener(this));
        colorView = (TextView) itemView.findViewById(2131558868);
        colorView.setOnClickListener(new LabelEditItemTextClickListener(this));
        countText = (TextView) itemView.findViewById(2131558870);
        addView(itemView);
    }

    /**
     * Makes the item pane visible and hides the label pane; called only once setViewData has
     * filled the row.
     */
    private void showItemLayout() {
        itemLayout.setVisibility(VISIBLE);
        labelLayout.setVisibility(GONE);
    }

    /**
     * The listener receives the state after the flip, because setItemSelecetedChange updates the
     * field first: a row at false reports true.
     */
    final void toggleSelected() {
        boolean newState = true;
        if (this.selected) {
            newState = false;
        }
        setItemSelecetedChange(newState);
        if (getItemSelecetedChangeListener() != null) {
            getItemSelecetedChangeListener().onItemChecked(this, this.selected);
        }
    }

    /**
     * Stores the flag before picking the background, so getSelectedStatue and the look stay in
     * step.
     */
    private void setItemSelecetedChange(boolean selected) {
        this.selected = selected;
        if (selected) {
            if (Build.VERSION.SDK_INT >= 16) {
                itemLayout.setBackground(ResourceUtils.getDrawable(2130837637));
            } else {
                itemLayout.setBackgroundDrawable(ResourceUtils.getDrawable(2130837637));
            }
        } else if (Build.VERSION.SDK_INT >= 16) {
            itemLayout.setBackground(ResourceUtils.getDrawable(2130837635));
        } else {
            itemLayout.setBackgroundDrawable(ResourceUtils.getDrawable(2130837635));
        }
    }

    public ItemLayoutCallback getEditListener() {
        return this.editListener;
    }

    public LayoutInflater getInflater() {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(getContext());
        }
        return this.inflater;
    }

    public LabelEditItemCheckListener getItemSelecetedChangeListener() {
        return this.itemSelectedChangeListener;
    }

    public String getItemValue() {
        return this.tagNameView.getText().toString();
    }

    public boolean getSelectedStatue() {
        return this.selected;
    }

    public JSONObject getViewData() {
        return this.viewData;
    }

    /**
     * Does nothing; the row's taps are handled by the helper listeners attached in initViews.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Restores viewData from the Bundle written by onSaveInstanceState and hands the wrapped
     * parent state to super; the views are not refilled from it.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            String string = bundle.getString("viewData");
            if (!TextFormatUtil.isEmpty(string)) {
                this.viewData = JsonHelper.parseJsonObject(string);
            }
            parcelable = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(parcelable);
    }

    /**
     * Wraps the parent state and, when set, viewData as JSON text.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        if (this.viewData != null) {
            bundle.putString("viewData", this.viewData.toString());
        }
        return bundle;
    }

    public void setEditListener(ItemLayoutCallback itemLayoutCallback) {
        this.editListener = itemLayoutCallback;
    }

    public void setItemSelecetedChangeListener(LabelEditItemCheckListener labelEditItemCheckListener) {
        this.itemSelectedChangeListener = labelEditItemCheckListener;
    }

    public void setItemViewChecked(boolean checked) {
        setItemSelecetedChange(checked);
    }

    /**
     * Example: resource_type_count [{"resource_type":"cvm","count":"3"}] with selectedLabel "cvm"
     * shows "(3)"; no match, a missing array or a null selectedLabel leaves "(0)".
     */
    public void setViewData(JSONObject data, String selectedLabel) {
        this.viewData = data;
        if (this.viewData != null) {
            String color = JsonHelper.getStringOrEmpty(this.viewData, "color");
            String tagName = JsonHelper.getStringOrEmpty(this.viewData, "tag_name");
            String count = "0";
            JSONArray typeCounts = JsonHelper.getJsonArrayField(this.viewData, "resource_type_count");
            if (typeCounts != null) {
                int length = typeCounts.length();
                for (int i = 0; i < length; i++) {
                    JSONObject typeCount = JsonHelper.getJsonObjectAt(typeCounts, i);
                    if (JsonHelper.getStringOrEmpty(typeCount, "resource_type").equals(selectedLabel)) {
                        count = JsonHelper.getStringOrEmpty(typeCount, "count");
                        // Stops at the first matching entry, so a later duplicate type is ignored.
                        break;
                    }
                }
            }
            this.checkedFlag = JsonHelper.getStringOrEmpty(this.viewData, "checked");
            // Only a "true" value changes selection, and it neither clears an earlier selection
            // nor notifies the listener.
            if ("true".equals(this.checkedFlag)) {
                setItemViewChecked(true);
            }
            // Applies a colour only when the value starts with "#", so other strings are never
            // passed to Color.parseColor.
            if (!TextFormatUtil.isEmpty(color) && color.startsWith("#")) {
                this.colorView.setTextColor(Color.parseColor(color));
            }
            if (TextFormatUtil.isEmpty(tagName)) {
                this.tagNameView.setText("");
            } else {
                this.tagNameView.setText(tagName);
            }
            this.countText.setText("(" + count + ")");
            showItemLayout();
        }
    }
}

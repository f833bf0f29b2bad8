/*
 * An editable list row that shows a value in one layout and swaps to an input layout for editing,
 * driven by a JSONObject whose "itemvalue", "defaultMode", "canRemove" and "checked" keys are read
 * in setViewData. Saving writes the typed text back to "itemvalue" and returns to the display
 * layout, while removal clears the row's views. Small package listener classes forward clicks,
 * long clicks and dialog answers to it. SwitchItemEditListener hears saves and removals, and
 * SwitchItemSelectListener hears checks and long clicks. The JSON data survives instance-state
 * saving as a string inside a Bundle.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONObject;

public class SingleItemSwitchEditItemListLayout extends LinearLayout implements View.OnClickListener {
    /**
     * startEdit shows viewLayout and hides editLayout, while stopEdit and confirmEdit do the
     * reverse, so exactly one of the two is VISIBLE and the other GONE after any of them.
     */
    private RelativeLayout viewLayout;
    private RelativeLayout editLayout;
    private JSONObject viewData;
    private LayoutInflater inflater;
    private TextView valueText;
    private FontIconView removeIcon;
    private FontIconView saveIcon;
    private FontIconView clearIcon;
    /**
     * Package-visible so the focus runnables in this package can reach the input widget.
     */
    FloatingLabelEditText inputField;
    /**
     * Holds the last value passed to setItemSelecetedChange, returned by getSelectedStatue.
     */
    private boolean selected = false;
    private boolean removed = false;
    private SwitchItemSelectListener itemSelectedChangeListener;
    private SwitchItemEditListener editListener;
    /**
     * Both hold text compared against "true" or "false", taken from the JSON data in setViewData,
     * and canRemove starts as "true".
     */
    private String canRemove = "true";
    private String checked = "false";

    public SingleItemSwitchEditItemListLayout(Context context) {
        super(context);
        initViews();
    }

    private SpannableString toSpannable(String content) {
        SpannableString spanned = new SpannableString(content);
        return spanned;
    }

    private void initViews() {
        // The layout is inflated with no parent and no attaching, and addView at the end makes it
        // this row's only child.
        View inflatedView = getInflater().inflate(R.layout.single_item_list_switch_input_edit_options_layout, null,
                false);
        this.viewLayout = (RelativeLayout) inflatedView.findViewById(R.id.listEditLayout);
        this.editLayout = (RelativeLayout) inflatedView.findViewById(R.id.listFloatingLayout);
        this.valueText = (TextView) inflatedView.findViewById(R.id.editText);
        // A tap on the value text marks the row checked, and a long press notifies the select
        // listener; editing is not started from here.
        this.valueText.setOnClickListener(new SwitchItemCheckClickListener(this));
        this.valueText.setOnLongClickListener(new SwitchItemLongClickListener(this));
        this.removeIcon = (FontIconView) inflatedView.findViewById(R.id.removeBtn);
        this.removeIcon.setOnClickListener(new SwitchItemDeleteClickListener(this));
        this.inputField = (FloatingLabelEditText) inflatedView.findViewById(R.id.editField);
        // The input field, save icon and clear icon all route to this class's own onClick, which
        // tells them apart by view id.
        this.inputField.setOnClickListener(this);
        this.saveIcon = (FontIconView) inflatedView.findViewById(R.id.saveBtn);
        this.saveIcon.setOnClickListener(this);
        this.clearIcon = (FontIconView) inflatedView.findViewById(R.id.cancelBtn);
        this.clearIcon.setOnClickListener(this);
        addView(inflatedView);
    }

    /**
     * The edit listener is told first, while the row still holds its views, and only then are the
     * child views removed and the removed flag set.
     */
    final void removeItem() {
        if (getEditListener() != null) {
            getEditListener().onItemRemoved(this);
        }
        removeAllViews();
        removed = true;
    }

    /**
     * Reads the input field's text, and for an empty value per TextFormatUtil.isEmpty it shows an
     * error toast, stays in edit mode and refocuses the input after 100 ms.
     */
    private void confirmEdit() {
        final String editValue = this.inputField.getInputWidget().getText().toString();
        if (TextFormatUtil.isEmpty(editValue)) {
            CommonUtils.showToastWithColor(getContext(), 0, ResourceUtils.getString(R.string.errOpRequired), 0, 0);
            this.inputField.postDelayed(new SwitchItemFocusRunnable(this), 100);
        } else {
            // The value is stored in viewData before onItemSaved runs, so the listener sees the
            // new "itemvalue".
            JsonHelper.putJsonQuietly(viewData, "itemvalue", editValue);
            this.valueText.setText(editValue);
            // Returns to display mode, the same visibility swap as stopEdit.
            editLayout.setVisibility(VISIBLE);
            this.viewLayout.setVisibility(GONE);
            if (getEditListener() != null) {
                getEditListener().onItemSaved(this);
            }
        }
    }

    private void startEdit() {
        // The cursor position is computed from the shown text, not from the input field, and the
        // focus runnable clamps it to the input's length.
        editLayout.setVisibility(GONE);
        this.viewLayout.setVisibility(VISIBLE);
        final String editValue = this.valueText.getText().toString();
        // The shown text's length, for example 3 for "abc", puts the cursor at its end.
        final int position = editValue.length();
        this.inputField.postDelayed(new SwitchItemFocusPositionRunnable(this, position), 100);
    }

    private void stopEdit() {
        editLayout.setVisibility(VISIBLE);
        this.viewLayout.setVisibility(GONE);
    }

    /**
     * Applies the bordered background when selected and the plain one otherwise, with no listener
     * call of its own.
     */
    private void setItemSelecetedChange(boolean selected) {
        this.selected = selected;
        if (selected) {
            // View.setBackground exists only from API level 16, so older devices use the earlier
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                editLayout.setBackground(ResourceUtils.getDrawable(R.drawable.login_bg_neutral_dark_border));
            } else {
                editLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_bg_neutral_dark_border));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                editLayout.setBackground(ResourceUtils.getDrawable(R.drawable.login_bg_neutral_dark));
            } else {
                editLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.login_bg_neutral_dark));
            }
        }
    }

    public SwitchItemEditListener getEditListener() {
        return editListener;
    }

    public LayoutInflater getInflater() {
        // The inflater is created lazily on first use and reused afterwards.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    public SwitchItemSelectListener getItemSelecetedChangeListener() {
        return itemSelectedChangeListener;
    }

    public String getItemValue() {
        return this.valueText.getText().toString();
    }

    public boolean getSelectedStatue() {
        return selected;
    }

    public JSONObject getViewData() {
        return viewData;
    }

    @Override
    public void onClick(View v) {
        // Starts editing unless canRemove is exactly "false", and any other value, including the
        // default "true", allows it.
        if (v.getId() == this.valueText.getId()) {
            if (!"false".equals(canRemove)) {
                startEdit();
            }
        } else if (v.getId() == this.saveIcon.getId()) {
            confirmEdit();
        } else if (v.getId() == this.clearIcon.getId()) {
            // A row whose shown text is empty is removed at once, while one with text first asks
            // for confirmation through SwitchItemConfirmListener.
            if (TextFormatUtil.isEmpty(this.valueText.getText().toString())) {
                removeItem();
            } else {
                String message = ResourceUtils.getString(R.string.deleteConfirmMsg);
                QcViewUtil.showYesNoDialog(message, getContext(), new SwitchItemConfirmListener(this));
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked: viewData is reparsed when a non-empty JSON string was saved,
        // and any other state object goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String json = bundle.getString("viewData");
            if (!TextFormatUtil.isEmpty(json)) {
                // Only the field is reassigned; setViewData is not called, so the shown text and
                // mode are not re-applied here.
                viewData = JsonHelper.parseJsonObject(json);
            }
            // hand the superclass its own saved state, not the wrapping bundle
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state under "instanceState" and adds viewData as a JSON string
        // under "viewData" only when it is set.
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("instanceState", superState);
        if (viewData != null) {
            bundle.putString("viewData", viewData.toString());
        }
        return bundle;
    }

    public void setEditListener(SwitchItemEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Restyles the row and then notifies the select listener, unlike setItemViewChecked, which
     * only restyles.
     */
    public void setItemChecked(boolean checked) {
        setItemSelecetedChange(checked);
        if (getItemSelecetedChangeListener() != null) {
            getItemSelecetedChangeListener().onItemChecked(this, checked);
        }
    }

    /**
     * The boolean is not read, and each call just forwards onItemLongClicked to a registered
     * select listener.
     */
    public void setItemLongClick(boolean longClick) {
        if (getItemSelecetedChangeListener() != null) {
            getItemSelecetedChangeListener().onItemLongClicked(this);
        }
    }

    public void setItemSelecetedChangeListener(SwitchItemSelectListener itemSelectedChangeListener) {
        this.itemSelectedChangeListener = itemSelectedChangeListener;
    }

    public void setItemViewChecked(boolean checked) {
        setItemSelecetedChange(checked);
    }

    /**
     * A null argument only clears the field and leaves the views as they were.
     */
    public void setViewData(JSONObject viewData) {
        this.viewData = viewData;
        if (this.viewData != null) {
            String viewValue = JsonHelper.getStringOrEmpty(viewData, "itemvalue");
            String status = JsonHelper.getStringOrEmpty(viewData, "defaultMode");
            canRemove = JsonHelper.getStringOrEmpty(viewData, "canRemove");
            checked = JsonHelper.getStringOrEmpty(viewData, "checked");
            // Only "true" checks the row, silently through setItemViewChecked, and any other value
            // leaves the current selection as it is.
            if ("true".equals(checked)) {
                setItemViewChecked(true);
            }

            // A non-empty value fills both the shown text and the input, while an empty one blanks
            // only the shown text, so the input keeps whatever it held.
            if (!TextFormatUtil.isEmpty(viewValue)) {
                this.valueText.setText(toSpannable(viewValue));
                this.inputField.getInputWidget().setText(viewValue);
            } else {
                this.valueText.setText("");
            }
            // A "defaultMode" of "edit" opens the row in edit mode, and any other value shows the
            // display layout.
            if ("edit".equals(status)) {
                startEdit();
            } else {
                stopEdit();
            }
            // INVISIBLE hides the remove icon but keeps its space, and no other canRemove value
            // makes it visible again here.
            if ("false".equals(canRemove)) {
                this.removeIcon.setVisibility(View.INVISIBLE);
            }
        }
    }


}

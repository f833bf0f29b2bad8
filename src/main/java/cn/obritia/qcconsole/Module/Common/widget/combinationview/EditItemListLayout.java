/*
 * Builds a list row that shows one text value with a checkbox and can switch to an inline editor
 * to change that value. The constructor inflates a layout holding a display pane and an edit pane,
 * and the code shows one and hides the other: enterEditMode opens the editor, while saving or
 * cancelling brings the display pane back. setViewData takes a JSON object whose itemvalue,
 * defaultMode, canRemove and checked fields set the starting text, mode, tap behaviour and check
 * state, and saveValue writes the edited text back into that same object. Check changes and save
 * or remove events go to listeners the owner sets.
 */
package cn.obritia.qcconsole.Module.Common.widget.combinationview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconTextButton;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONObject;

public class EditItemListLayout extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * The object passed to setViewData, kept by reference; saveValue writes itemvalue into it and
     * instance state saves it as JSON text.
     */
    private JSONObject viewData;
    FloatingLabelEditText valueEditText;
    private EditItemCheckListener itemSelectedChangeListener;
    private EditItemActionListener editListener;
    private TextView itemValueText;
    private FontIconTextButton confirmButton;
    private FontIconTextButton cancelButton;
    private FontIconTextButton deleteButton;
    private RelativeLayout displayLayout;
    private CheckBox checkBox;
    private RelativeLayout editLayout;
    private String defaultValue;
    private String defaultMode;
    private String canRemove;
    private String checkedFlag;

    public EditItemListLayout(Context context) {
        super(context);
        defaultValue = ResourceUtils.getString(2131166433);
        // The constructor never enters edit mode itself; only setViewData acts on defaultMode,
        // after replacing all four flags with values read from the data.
        defaultMode = "edit";
        canRemove = "true";
        checkedFlag = "false";
        initViews();
    }

    private void initViews() {
        View itemView = getInflater().inflate(2130968620, null, false);
        editLayout = (RelativeLayout) itemView.findViewById(2131558640);
        displayLayout = (RelativeLayout) itemView.findViewById(2131558636);
        itemValueText = (TextView) itemView.findViewById(2131558639);
        itemValueText.setOnClickListener(this);
        checkBox = (CheckBox) itemView.findViewById(2131558638);
        // Check changes reach this row through a helper listener built around it.
        checkBox.setOnCheckedChangeListener(new EditItemCheckedListener(this));
        valueEditText = (FloatingLabelEditText) itemView.findViewById(2131558641);
        valueEditText.setOnClickListener(this);
        confirmButton = (FontIconTextButton) itemView.findViewById(2131558644);
        confirmButton.setOnClickListener(this);
        cancelButton = (FontIconTextButton) itemView.findViewById(2131558643);
        cancelButton.setOnClickListener(this);
        deleteButton = (FontIconTextButton) itemView.findViewById(2131558642);
        deleteButton.setOnClickListener(this);
        addView(itemView);
    }

    /**
     * Restyles the display pane for the new state before notifying the listener, so the listener
     * sees the row already recoloured.
     */
    final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        setItemSelecetedChange(checked);
        if (getItemSelecetedChangeListener() != null) {
            getItemSelecetedChangeListener().onItemChecked(this, checked);
        }
    }

    /**
     * Notifies the listener while the row still has its child views, then clears them; the row
     * itself stays in its parent, now empty.
     */
    final void removeItem() {
        if (getEditListener() != null) {
            getEditListener().onItemRemoved(this);
        }
        removeAllViews();
    }

    /**
     * Empty input shows a toast and leaves the editor open; otherwise the value goes into viewData
     * and the display text, the row is checked, and the display pane returns.
     */
    private void saveValue() {
        boolean valid = true;
        String value = valueEditText.getInputWidget().getText().toString();
        if (TextFormatUtil.isEmpty(value)) {
            valid = false;
        }
        if (valid) {
            JsonHelper.putJsonQuietly(this.viewData, "itemvalue", value);
            itemValueText.setText(value);
            checkBox.setChecked(true);
            displayLayout.setVisibility(VISIBLE);
            editLayout.setVisibility(GONE);
            // onItemSaved is called only after viewData and the display text hold the new value.
            if (getEditListener() != null) {
                getEditListener().onItemSaved(this);
                return;
            }
            return;
        }
        CommonUtils.showToastWithColor(getContext(), 0, ResourceUtils.getString(2131166530), Toast.LENGTH_SHORT, 0);
    }

    /**
     * Copies the displayed text into the editor, then posts a focus task 100 ms later with the
     * text length, e.g. 5 for "alpha".
     */
    private void enterEditMode() {
        displayLayout.setVisibility(GONE);
        editLayout.setVisibility(VISIBLE);
        valueEditText.getInputWidget().setText(itemValueText.getText());
        int length = itemValueText.getText().toString().length();
        valueEditText.postDelayed(new EditItemFocusRunnable(this, length), 100);
    }

    public EditItemActionListener getEditListener() {
        return this.editListener;
    }

    /**
     * Creates the inflater on first use from the view's own context and reuses it afterwards.
     */
    public LayoutInflater getInflater() {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(getContext());
        }
        return this.inflater;
    }

    public EditItemCheckListener getItemSelecetedChangeListener() {
        return this.itemSelectedChangeListener;
    }

    /**
     * Returns the displayed text, which is the placeholder string when itemvalue was empty and
     * nothing has been saved yet.
     */
    public String getItemValue() {
        return this.itemValueText.getText().toString();
    }

    public JSONObject getViewData() {
        return this.viewData;
    }

    /**
     * Overrides View.isSelected to report the checkbox state instead of the view's own selected
     * flag.
     */
    @Override
    public boolean isSelected() {
        return this.checkBox.isChecked();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped child, since this row is the click listener for the
        // value text, editor and all three buttons.
        if (view.getId() == this.itemValueText.getId()) {
            // A canRemove of "false" blocks the editor here, and setViewData also removes this
            // listener in that case.
            if (!"false".equals(this.canRemove)) {
                enterEditMode();
            }
        } else if (view.getId() == this.confirmButton.getId()) {
            saveValue();
        } else if (view.getId() == this.cancelButton.getId()) {
            // Cancelling hides the editor without touching viewData or the displayed text, so
            // edits typed since opening are dropped.
            displayLayout.setVisibility(VISIBLE);
            editLayout.setVisibility(GONE);
        } else if (view.getId() == this.deleteButton.getId()) {
            // Deletion needs a yes/no confirmation; the confirm listener wraps this row.
            QcViewUtil.showYesNoDialog(ResourceUtils.getString(2131165704), getContext(), new EditItemConfirmListener(this));
        }
    }

    /**
     * Reads the Bundle built by onSaveInstanceState, restores viewData from its JSON text and
     * passes the wrapped parent state to super; any other Parcelable goes straight to super.
     * Restoring does not call setViewData, so the text and flags are not rebuilt from the restored
     * data.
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
     * Wraps the parent state under "instanceState" and adds viewData as text only when set;
     * Android saves view state only for views that have an id.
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

    public void setEditListener(EditItemActionListener editItemActionListener) {
        this.editListener = editItemActionListener;
    }

    /**
     * Sets the checkbox's checked and selected flags and restyles the background directly.
     */
    public void setItemChecked(boolean checked) {
        checkBox.setChecked(checked);
        checkBox.setSelected(checked);
        setItemSelecetedChange(checked);
    }

    /**
     * Chooses between two background drawables; API 16 and later use setBackground, older versions
     * setBackgroundDrawable.
     */
    public void setItemSelecetedChange(boolean selected) {
        if (selected) {
            if (Build.VERSION.SDK_INT >= 16) {
                displayLayout.setBackground(ResourceUtils.getDrawable(2130837643));
            } else {
                displayLayout.setBackgroundDrawable(ResourceUtils.getDrawable(2130837643));
            }
        } else if (Build.VERSION.SDK_INT >= 16) {
            displayLayout.setBackground(ResourceUtils.getDrawable(2130837651));
        } else {
            displayLayout.setBackgroundDrawable(ResourceUtils.getDrawable(2130837651));
        }
    }

    public void setItemSelecetedChangeListener(EditItemCheckListener editItemCheckListener) {
        this.itemSelectedChangeListener = editItemCheckListener;
    }

    /**
     * A null object is stored but leaves the views as they are. A checked of "true" only ever
     * checks the row and never unchecks it.
     */
    public void setViewData(JSONObject data) {
        this.viewData = data;
        if (this.viewData != null) {
            this.defaultValue = JsonHelper.getStringOrEmpty(this.viewData, "itemvalue");
            this.defaultMode = JsonHelper.getStringOrEmpty(this.viewData, "defaultMode");
            this.canRemove = JsonHelper.getStringOrEmpty(this.viewData, "canRemove");
            this.checkedFlag = JsonHelper.getStringOrEmpty(this.viewData, "checked");
            if ("true".equals(this.checkedFlag)) {
                setItemChecked(true);
            }
            // An empty itemvalue shows the placeholder resource string as both the editor label
            // and the displayed text.
            if (TextFormatUtil.isEmpty(this.defaultValue)) {
                this.valueEditText.setLabelText(ResourceUtils.getString(2131166433));
                this.itemValueText.setText(ResourceUtils.getString(2131166433));
            } else {
                this.valueEditText.setLabelText(this.defaultValue);
                this.itemValueText.setText(this.defaultValue);
            }
            if ("false".equals(this.canRemove)) {
                this.itemValueText.setOnClickListener(null);
            }
            if ("edit".equals(this.defaultMode)) {
                enterEditMode();
            }
        }
    }
}

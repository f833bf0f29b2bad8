/*
 * initView builds the root view, which holds the row container and the add icon, and adds a row
 * for each non-empty host in HostConfig. It must run before getView or any other method, since
 * until then the fields are null. Each row is tagged with its host string, and rows are found by
 * that tag, ignoring case. The rows report back through onItemChecked, onItemSaved and
 * onItemRemoved, which update HostConfig and pass the change on to the SwitchChangeListener.
 */
package cn.obritia.qcconsole.Module.Common.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.widget.combinationview.SingleItemSwitchEditItemListLayout;
import cn.obritia.qcconsole.Module.Common.widget.combinationview.SwitchItemEditListener;
import cn.obritia.qcconsole.Module.Common.widget.combinationview.SwitchItemSelectListener;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.BaseNiftyDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.InputDialog;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONObject;

/**
 * List of the console hosts kept by HostConfig, one switch row each, with the current host
 * checked and an add icon below. Checking a row makes its host the current one; rows can be
 * edited and removed, and the add icon asks for a new host in an input dialog.
 */
public class CloudSwitchView implements SwitchItemSelectListener, SwitchItemEditListener {
    private Context context;
    private LinearLayout rootView;
    private LinearLayout itemContainer;
    private FontIconView addIcon;
    private SwitchChangeListener callback;
    /**
     * False until setSwitchVisible(true): while false, checking a row changes neither HostConfig
     * nor the other rows, and the callback is not told.
     */
    private boolean switchVisible;
    /**
     * The last dialog showDialog opened; addItemView reads its input when the data it is given has
     * no itemvalue.
     */
    BaseNiftyDialog dialog;

    public void initView(Context context) {
        this.context = context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(itemContainer);
        addIcon = new FontIconView(context);
        // Font Awesome "plus" glyph.
        addIcon.setText("\uf067");
        addIcon.setGravity(Gravity.CENTER);
        addIcon.setOnClickListener(new OuterClickListener(this));
        rootView.addView(addIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each stored host is compared with the current host after HostConfig.stripScheme,
        // ignoring case; "checked" is stored as the string "true" or "false".
        String currentHost = HostConfig.getConsoleHost();
        for (String host : HostConfig.getHostList()) {
            // Empty entries in the host list get no row.
            if (!TextFormatUtil.isEmpty(host)) {
                JSONObject data = new JSONObject();
                JsonHelper.putJsonQuietly(data, "itemvalue", host);
                JsonHelper.putJsonQuietly(data, "checked",
                        String.valueOf(HostConfig.stripScheme(host).equalsIgnoreCase(currentHost)));
                addItemView(data);
            }
        }
    }

    public void setCallback(SwitchChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Whether checking a row switches the current host.
     */
    public void setSwitchVisible(boolean switchVisible) {
        this.switchVisible = switchVisible;
    }

    public View getView() {
        return rootView;
    }

    public void showDialog(String message) {
        InputDialog inputDialog = new InputDialog(context, R.style.dialog_untran_nodim);
        inputDialog.setMessage(message);
        inputDialog.withTitle(ResourceUtils.getString(R.string.hostname));
        inputDialog.setListener(new DialogResultListener(this));
        // Kept so that addItemView can read the typed host later.
        dialog = inputDialog;
        dialog.show();
    }

    /**
     * Adds a row for data's "itemvalue", or, when it has none, for the host typed in the input
     * dialog; a host added from the dialog is checked, which makes it the current one.
     */
    public void addItemView(JSONObject data) {
        String host = JsonHelper.getStringOrEmpty(data, "itemvalue");
        // The dialog's input is used only when data has no itemvalue and the last dialog shown is
        // an InputDialog.
        boolean fromDialog = TextFormatUtil.isEmpty(host) && dialog instanceof InputDialog;
        if (fromDialog) {
            // The input is trimmed, so input of only spaces becomes empty and the method returns
            // on the next check.
            host = ((InputDialog) dialog).getInput().trim();
            JsonHelper.putJsonQuietly(data, "itemvalue", host);
        }
        if (TextFormatUtil.isEmpty(host)) {
            return;
        }
        // A host that already has a row, ignoring case, reuses that row instead of adding a
        // duplicate: typing " Host " while a "host" row exists checks the existing row.
        SingleItemSwitchEditItemListLayout item = findItem(host);
        if (item == null) {
            item = new SingleItemSwitchEditItemListLayout(context);
            item.setViewData(data);
            // The tag holds the host; findItem, onItemSaved and onItemRemoved all depend on it.
            item.setTag(host);
            item.setItemSelecetedChangeListener(this);
            item.setEditListener(this);
            itemContainer.addView(item);
        }
        if (fromDialog) {
            item.setItemChecked(true);
        }
    }

    private SingleItemSwitchEditItemListLayout findItem(String host) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            // String.valueOf turns a missing tag into "null", so a row without a tag matches no
            // real host.
            if (host.equalsIgnoreCase(String.valueOf(child.getTag()))) {
                // Every child of itemContainer is a row added by addItemView, so this cast holds.
                return (SingleItemSwitchEditItemListLayout) child;
            }
        }
        return null;
    }

    @Override
    public void onItemChecked(SingleItemSwitchEditItemListLayout item, boolean isChecked) {
        // Also skips the callback, so listeners hear nothing while switching is off.
        if (!switchVisible) {
            return;
        }
        if (isChecked) {
            // The last host added is the current one.
            HostConfig.addHost(item.getItemValue(), null, null);
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View child = itemContainer.getChildAt(i);
                // Unchecks every other row in the view only, so at most one row stays checked;
                // HostConfig is not changed for them.
                if (child != item) {
                    ((SingleItemSwitchEditItemListLayout) child).setItemViewChecked(false);
                }
            }
        }
        if (callback != null) {
            callback.onSwitchChanged(item, isChecked);
        }
    }

    @Override
    public void onItemLongClicked(SingleItemSwitchEditItemListLayout item) {
    }

    /**
     * The edited host replaces the old one; it becomes current only if its row is checked.
     */
    @Override
    public void onItemSaved(SingleItemSwitchEditItemListLayout item) {
        String oldHost = String.valueOf(item.getTag());
        String newHost = item.getItemValue();
        // Read before the remove and adds, because each addHost makes its host the current one.
        String currentHost = HostConfig.getConsoleHost();
        HostConfig.removeHost(oldHost);
        HostConfig.addHost(newHost, null, null);
        if (!item.getSelectedStatue()) {
            // Restores the old current host. For example, with A current and an unchecked row
            // edited from B to C: B is removed, C is added (C becomes current), then A is added
            // again and is current once more.
            HostConfig.addHost(currentHost, null, null);
        }
        // Retagging makes later lookups, edits and removals use the new host.
        item.setTag(newHost);
        if (callback != null && item.getSelectedStatue()) {
            callback.onSwitchChanged(item, true);
        }
    }

    @Override
    public void onItemRemoved(SingleItemSwitchEditItemListLayout item) {
        // Removes the host as last saved, which is the tag, not the text that may be showing in
        // the row.
        HostConfig.removeHost(String.valueOf(item.getTag()));
        itemContainer.removeView(item);
        if (callback != null) {
            // The callback is told false even when the removed row was the checked one.
            callback.onSwitchChanged(item, false);
        }
    }
}

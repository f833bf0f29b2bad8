/*
 * Supplies a switch view and forwards its toggles to the ItemActionListener passed to createView.
 * The CloudSwitchView is built once and reused, so later createView calls return the same view and
 * only replace the listener. On each change the listener gets the toggled item layout and a JSON
 * object. That object holds "strSelectedItem" with the item's value when the switch is turned on,
 * and is empty when it is turned off.
 */
package cn.obritia.qcconsole.Module.Common.iservice.view.impl;

import android.content.Context;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.iservice.view.ViewFactory;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemActionListener;
import cn.obritia.qcconsole.Module.Common.widget.combinationview.SingleItemSwitchEditItemListLayout;
import cn.obritia.qcconsole.Module.Common.widget.view.CloudSwitchView;
import cn.obritia.qcconsole.Module.Common.widget.view.SwitchChangeListener;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

public class SwitchViewFactory implements ViewFactory, SwitchChangeListener {
    private CloudSwitchView cloudSwitchView;
    private ItemActionListener actionListener;
    
    
    @Override
    public View createView(Context context, JSONObject option, ItemActionListener listener) {
        actionListener = listener;
        // Later calls reuse the first view, which keeps the context from the first call.
        if(cloudSwitchView == null) {
            cloudSwitchView = new CloudSwitchView();
            cloudSwitchView.initView(context);
            cloudSwitchView.setCallback(this);
            cloudSwitchView.setSwitchVisible(true);
        } 
        return cloudSwitchView.getView();
    }
    
    @Override
    public void onSwitchChanged(SingleItemSwitchEditItemListLayout itemlayoutview,
                                boolean isChecked) {
        
        if(actionListener != null) {
            JSONObject jsonObject = new JSONObject();
            if(isChecked) {
                JsonHelper.putJsonQuietly(jsonObject, "strSelectedItem", itemlayoutview.getItemValue());
            }
            actionListener.onItemAction(itemlayoutview, jsonObject);
        }
    }
}

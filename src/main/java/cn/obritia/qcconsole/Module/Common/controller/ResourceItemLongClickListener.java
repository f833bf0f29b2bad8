/*
 * Long-press handler that, when long clicks are enabled, records the position so getSelectedItem
 * works, then passes the item to the provider.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.view.View;
import android.widget.AdapterView;

class ResourceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ResourceItemLongClickListener(ResourceOperatorController resourceOperatorController) {
        outer = resourceOperatorController;
    }

    final ResourceOperatorController outer;

    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
        if (outer.isLongClickEnable) {
            outer.selectedPosition = i;
            org.json.JSONObject item = outer.getSelectedItem();
            outer.operatorProvider.onItemSelectedWithData(adapterView, view, i, item);
            // Returning true consumes the long press so no ordinary item click follows; false lets
            // the list handle it normally.
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Applies a filter choice from the popup list. It closes the popup, stores the chosen key under
 * its parameter name, then reloads the message list.
 */
package cn.obritia.qcconsole.Module.MsgCenter;

import android.util.Log;

import com.warmtel.expandtab.KeyValueBean;
import com.warmtel.expandtab.PopOneListView;

class MsgFilterSelectListener implements PopOneListView.OnSelectListener {
    final MsgHomeActivity activity;

    MsgFilterSelectListener(MsgHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(KeyValueBean key_value) {
        Object k = key_value.getKey();
        key_value.getValue();

        // The order matters: the filter map is rewritten before refreshList, so the reload reads
        // the new choice.
        activity.toggleFilterPopup();
        activity.setFilterValue(k, key_value.getParamName());
        Log.e("tag", "key :" + key_value.getKey() + " ,value :" + key_value.getValue());
        activity.refreshList();
    }
}

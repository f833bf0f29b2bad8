/*
 * Handles taps on rows of the binding list. A tap on a group header row that has not been loaded
 * yet starts loading of that group's first page, and any other tap does nothing.
 */
package cn.obritia.qcconsole.Module.Common;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class BindingItemClickListener implements AdapterView.OnItemClickListener {
    final BindingResourceActivity class_name;

    BindingItemClickListener(BindingResourceActivity bindingresourceactivity) {
        this.class_name = bindingresourceactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long longClicked) {
        // The position is looked up in the activity's own items list, not in the adapter.
        JSONObject jsonObject = (JSONObject) this.class_name.items.get(position);
        if (jsonObject != null && jsonObject.has("group_flag")) {
            String jsonString = JsonHelper.getStringOrEmpty(jsonObject, "initloaded");
            if (TextFormatUtil.isEmpty(jsonString)) {
                // The marker is written before loading starts, so a second tap during loading
                // finds it set and does not load again; the adapter also hides the group icon once
                // the marker is present.
                JsonHelper.putJsonQuietly(jsonObject, "initloaded", "initloaded");
                this.class_name.loadFirstPage(jsonObject);
            }
        }
    }
}

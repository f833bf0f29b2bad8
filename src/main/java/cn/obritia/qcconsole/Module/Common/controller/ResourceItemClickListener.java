/*
 * Tap handler for ResourceOperatorController's list that flips the tapped item's SELECTED flag and
 * then forwards the tap to the ItemSelectListener.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

class ResourceItemClickListener implements AdapterView.OnItemClickListener {
    ResourceItemClickListener(ResourceOperatorController resourceOperatorController) {
        outer = resourceOperatorController;
    }

    final ResourceOperatorController outer;

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
        org.json.JSONObject jsonObject = (org.json.JSONObject) outer.items.get(i);
        if (jsonObject != null) {
            String selected = JsonHelper.getStringOrEmpty(jsonObject, Constants.SELECTED);
            // Any non-empty value, not only "true", counts as selected and is cleared to an empty
            // string. A null item skips the toggle, but the provider is still notified.
            if (TextFormatUtil.isEmpty(selected)) {
                JsonHelper.putJsonQuietly((org.json.JSONObject) jsonObject, Constants.SELECTED, "true");
            } else {
                JsonHelper.putJsonQuietly((org.json.JSONObject) jsonObject, Constants.SELECTED, "");
            }
        }
        outer.operatorProvider.onItemSelected(adapterView, view, i, l);
    }
}

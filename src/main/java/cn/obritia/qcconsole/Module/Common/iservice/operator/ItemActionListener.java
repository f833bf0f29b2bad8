/*
 * Callback receiving the source view and a JSON payload for an item action.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator;

import android.view.View;

import org.json.JSONObject;

public interface ItemActionListener {
    void onItemAction(View viewSource, JSONObject data);
}

/*
 * Callback that SettingManager.bindCurrentId passes to the API client; it keeps a reference to the
 * manager and ignores the response.
 */
package cn.obritia.qcconsole.SDK.Utils;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class SettingListener implements JsonCallback {
    final SettingManager settings;

    SettingListener(SettingManager saveRecord) {
        this.settings = saveRecord;
    }

    @Override
    public void onResult(int type, JSONObject json) {
        // the response is not used
    }

}

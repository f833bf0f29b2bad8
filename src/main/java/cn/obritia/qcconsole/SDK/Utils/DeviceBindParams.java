/*
 * A HashMap pre-filled as an AddMobileDevice request, carrying the given device token, the current
 * user's id from ApiClient and the device type "umeng". The owning SettingManager is kept in a
 * field.
 */
package cn.obritia.qcconsole.SDK.Utils;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;

import java.util.HashMap;

class DeviceBindParams
        extends HashMap<String, String> {
    final SettingManager owner;
    final String deviceToken;

    DeviceBindParams(SettingManager owner, String deviceToken) {
        this.owner = owner;
        this.deviceToken = deviceToken;
        put("action", "AddMobileDevice");
        put("device_token", this.deviceToken);
        put("user_id", ApiClient.getInstance().getUserId());
        put("device_type", "umeng");
    }
}

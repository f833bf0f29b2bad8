/*
 * Asks HomeActivity to report its registration id once push registration succeeds; the device
 * token passed in is not used here.
 */
package cn.obritia.qcconsole.Module.Home;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
    final HomeActivity activity;
    PushRegisterCallback(HomeActivity act){activity=act;}

    @Override
    public void onRegistered(String device_token) {
        activity.reportRegistrationId();
    }
}

/*
 * Reports a failed login request on the main thread as INTERNAL_ERROR, with a message joining the
 * login URL and the translated login_error text.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONException;

class LoginErrorTask implements Runnable {
    final LoginCallback loginCallback;

    LoginErrorTask(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void run() {
        try {
            if (this.loginCallback.callback != null) {
                // The built object carries only a message and no ret_code; a null callback is
                // skipped.
                this.loginCallback.callback.onResult(ReturnCodes.INTERNAL_ERROR, JsonHelper.parseJsonSafe("{message:'" + HostConfig.getLoginUrl() + ResourceUtils.translate("login_error") + "'}"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

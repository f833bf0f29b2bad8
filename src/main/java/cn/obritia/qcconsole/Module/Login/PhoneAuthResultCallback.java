/*
 * Handles the server's reply to a request for a phone verification code. The submit button is
 * always restored first. Then a success toast is shown, or the server's error message is shown and
 * resend is re-enabled so the user can ask again.
 */
package cn.obritia.qcconsole.Module.Login;

import android.os.Build;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import org.json.JSONObject;

class PhoneAuthResultCallback implements JsonCallback {
    final LoginPhoneAuthActivity activity;

    PhoneAuthResultCallback(LoginPhoneAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, JSONObject response) {
        // The button is re-enabled and re-skinned before checking the code, so it is usable again
        // whether the request succeeded or failed.
        activity.submitButton.setEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.submitButton.setBackground(ResourceUtils.getDrawable(R.drawable.qc_button_active));
        } else {
            activity.submitButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.qc_button_active));
        }
        // Only ReturnCodes.SUCCESS counts as delivered. Any other code takes the error branch.
        if (code == ReturnCodes.SUCCESS) {
            CommonUtils.showToastWithColor(activity.getBaseContext(), 0,
                    ResourceUtils.getString(R.string.login_mfa_send_code_complete_success),
                    0, 0);
        } else {
            // Resend becomes tappable again only when the request failed. On success its state is
            // left alone.
            activity.resendView.setEnabled(true);
            // A reply without a "message" field yields an empty string rather than null, so the
            // toast call still gets a String.
            String message = JsonHelper.getStringOrEmpty(response, "message");
            CommonUtils.showToastWithColor(activity.getBaseContext(), 0, message, 1, 0);
        }
    }
}

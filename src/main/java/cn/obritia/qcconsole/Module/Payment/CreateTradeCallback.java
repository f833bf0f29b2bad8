/*
 * Server callback for creating a trade. On success it reads trade_id from the result and passes it
 * to the fragment's payByMethod, together with the payment method fixed when the callback was
 * built. On any other code it shows the server's message field as a toast.
 */
package cn.obritia.qcconsole.Module.Payment;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class CreateTradeCallback implements JsonCallback {
    final PaymentFragment fragment;
    final String paymentMethod;

    CreateTradeCallback(PaymentFragment fragment, String paymentMethod) {
        this.fragment = fragment;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onResult(int code, JSONObject result) {
        if (code == ReturnCodes.SUCCESS) {
            String tradeId = JsonHelper.getStringOrEmpty(result, "trade_id");
            this.fragment.payByMethod(tradeId, this.paymentMethod);
        } else {
            CommonUtils.showToast(this.fragment.getActivity(), code, CommonUtils.getJsonString(result, "message"), 1);
        }

    }
}

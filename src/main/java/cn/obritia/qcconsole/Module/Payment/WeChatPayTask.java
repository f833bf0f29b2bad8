/*
 * AsyncTask that requests a WeChat Pay unified order and then starts payment. onPreExecute shows a
 * progress dialog. doInBackground posts an order built from body and totalFee, then parses the XML
 * reply into a map. onPostExecute closes the dialog and sends a pay request, built from the
 * reply's prepay_id, through the fragment's wxApi.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.obritia.qcconsole.Module.Payment.wechat.WeChatPayHelper;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.HashMap;
import java.util.Map;

class WeChatPayTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final PaymentFragment fragment;
    private String body = "";
    private String totalFee = "";

    public WeChatPayTask(final PaymentFragment fragment, final String body, final String totalFee) {
        this.fragment = fragment;
        this.body = body;
        this.totalFee = totalFee;
    }

    protected Map<String, String> fetchPrepayParams(final Void... array) {
        final String format = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder", new Object[0]);
        final String buildUnifiedOrderXml = WeChatPayHelper.buildUnifiedOrderXml(this.body, this.totalFee);
        byte[] response = WeChatPayHelper.postJson(format, buildUnifiedOrderXml);
        Map<String, String> decodeXml;
        try {
            decodeXml = WeChatPayHelper.decodeXml(new String(response));
        } catch (Exception ex) {
            Log.e("--PaymentFragment--", ex.getMessage());
            decodeXml = new HashMap<String, String>();
        }
        return decodeXml;
    }

    protected void startWeixinPay(final Map<String, String> map) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        final String s = map.get("prepay_id");
        // Without a prepay_id nothing is sent to WeChat, and the user sees msg_pay_error as a
        // short toast.
        if (TextFormatUtil.isEmpty(s)) {
            Toast.makeText(this.fragment.getContext(), ResourceUtils.getString(R.string.msg_pay_error), 0).show();
            return;
        }
        this.fragment.wxApi.sendReq(WeChatPayHelper.buildPayRequest(s));
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        return this.fetchPrepayParams();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.startWeixinPay((Map<String, String>) o);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.fragment.getActivity(), this.fragment.getString(R.string.msg_pay_loading), this.fragment.getString(R.string.please_wait));
    }
}

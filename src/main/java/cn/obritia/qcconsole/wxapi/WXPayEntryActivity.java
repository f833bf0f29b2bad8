/*
 * Receives the payment SDK's result intents. onCreate and onNewIntent both hand the intent to
 * IWXAPI.handleIntent with this activity as the handler, which delivers results to onResp. onResp
 * opens PaymentFinishActivity on failure, records success in Constants.PAY_RESULT and then always
 * finishes the activity.
 */
package cn.obritia.qcconsole.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.obritia.qcconsole.Module.Payment.PaymentFinishActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.cache.Constants;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_result);
        wxApi = WXAPIFactory.createWXAPI(this, SettingManager.getInstance().getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent instead of the one that first started
        // the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp baseResp) {
        // Only -1 and 0 are handled; any other code just closes the activity without opening a
        // screen or recording a result.
        if(baseResp.errCode == -1) {
            Intent intent = new Intent(getBaseContext(), PaymentFinishActivity.class);
            intent.putExtra("pay_statue", "failure");
            startActivity(intent);
        }else if(baseResp.errCode == 0) {
            Constants.PAY_RESULT = "yes";
        }
        finish();
    }
}

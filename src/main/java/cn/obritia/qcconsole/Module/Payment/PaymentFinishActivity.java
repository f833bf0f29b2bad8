/*
 * Result screen after a payment: logs a content view with Answers, then shows the success layout
 * unless the launching intent carries pay_statue set to failure, in which case the title, the icon
 * and the failure description are switched.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.Answers;

public class PaymentFinishActivity extends BaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent("payment", getLocalClassName(), Constants.PAYMENT));
        setContentView(R.layout.activity_payment_finish);

        super.setToolbarTitle(CommonUtils.getString3(R.string.txt_pay_success_title));

        String result = getIntent().getStringExtra("pay_statue");
        // Any other value, including a missing extra as when PaymentHandler starts this screen,
        // keeps the success layout.
        if("failure".equals(result)){
            ((TextView)findViewById(R.id.my_my_charge_info_title)).setText(
                    ResourceUtils.getString(R.string.txt_pay_fail));
            ((ImageView)findViewById(R.id.my_my_charge_success_icon)).setImageDrawable(
                    ResourceUtils.getDrawable(R.drawable.obritia_regist_success_icon_fail));
            findViewById(R.id.my_my_charge_fail_des).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Closes the screen; the View parameter fits the signature Android uses for click handlers
     * named in layout XML.
     */
    public  void toFinish(View v){
        finish();
    }
}

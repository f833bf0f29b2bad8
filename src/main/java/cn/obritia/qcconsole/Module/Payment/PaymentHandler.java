/*
 * Turns payment messages into UI feedback for PaymentFragment. Message 1 carries an Alipay result
 * string: status 9000 opens PaymentFinishActivity for result with request code 10, 8000 shows the
 * confirming message, and anything else shows the failure message. Message 2 shows its payload
 * after a label prefix; other what values are ignored.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.obritia.qcconsole.Module.Payment.alipay.PayResult;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class PaymentHandler extends Handler{
    final PaymentFragment fragment;
    PaymentHandler(PaymentFragment paymentFragment)
    {
        // The no-argument constructor binds to the Looper of the creating thread; PaymentFragment
        // creates this handler in a field initialiser.
        super();
        fragment = paymentFragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // msg.obj is converted through StringBuilder, so a null payload becomes the text
                // "null".
                PayResult payResult = new PayResult((new StringBuilder("")).append(msg.obj).toString());
                payResult.parseResult();
                String resultStatus = payResult.getResultStatus();
                if(TextUtils.equals(resultStatus, "9000"))
                {
                    Intent intent = new Intent(fragment.getActivity(), PaymentFinishActivity.class);
                    fragment.startActivityForResult(intent, 10);
                } else
                if(TextUtils.equals(resultStatus, "8000"))
                {
                    Toast.makeText(fragment.getActivity(), ResourceUtils.getString(R.string.txt_pay_result_confirming), 0).show();
                } else
                {
                    Toast.makeText(fragment.getActivity(), ResourceUtils.getString(R.string.txt_pay_failure), 0).show();
                }
                break;

            case 2:
                Toast.makeText(fragment.getActivity(), (new StringBuilder(String.valueOf(ResourceUtils.getString(R.string.txt_pay_check_result_with_colon)))).append(msg.obj).toString(), 0).show();
                break;

            default:
                break;
        }
    }
}

/*
 * Top-up form: the user types a whole amount, picks Alipay or WeChat from a list, and onPayClick
 * checks the amount before asking the server to create a deposit trade whose callback is built
 * with the chosen method. payByMethod takes a trade id and that method: Alipay signs an order
 * string and runs it on a background thread, and WeChat runs a WeChatPayTask. uiHandler is a
 * PaymentHandler that turns messages into toasts or the finish screen, and coming back from that
 * screen with request code 10 closes the host activity with result 1000.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Payment.alipay.PaymentSigner;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentFragment extends BaseSupport4Fragment {

    /**
     * Each row holds a checkbox whose tag carries the method key; onPayClick reads these to learn
     * the choice.
     */
    ListView methodList;
    private List<Object> payMethods;
    private PaymentMethodAdapter methodAdapter;
    private Button payButton;
    /**
     * Also read by InputFocusRunnable and payByMethod.
     */
    FloatingLabelEditText amountInput = null;
    Handler uiHandler = new PaymentHandler(this);

    /**
     * Created and registered on the first WeChat payment, then reused.
     */
    IWXAPI wxApi;

    /**
     * Row data for PaymentMethodAdapter: method key, title, logo resource and whether the row
     * starts checked.
     */
    final Map buildMethodItem(String method,String methodTitle,int logoResourceId,boolean defaultChecked) {
    Map<String, Object> item = new HashMap<String, Object>();
    item.put("method", method);
    item.put("title", methodTitle);
    item.put("logoResource", logoResourceId);
    item.put("defaultChecked", defaultChecked);
    return item;
    }

    /**
     * The fee sent is the integer parsed in onPayClick, unchanged; the client cache is cleared
     * before the call.
     */
    private void createTrade(String userId, final int fee, String currency, String tradeType, String source,final String payMethod) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "CreateTrade");
        params.put("user_id", userId);
        params.put("fee", fee);
        params.put("currency", currency);
        params.put("trade_type", tradeType);
        params.put("source", source);
        ApiClient.getInstance().clearCache();
        ApiClient.getInstance().callApi(params, new CreateTradeCallback(this,payMethod));
    }

    /**
     * Reads the amount from the field again: Alipay gets the text as typed, while WeChat gets it
     * multiplied by 100 as a string, e.g. "150" becomes "15000". Any other method, including an
     * empty one, does nothing.
     */
    final void payByMethod(String trade_id,String payMethod) {
        String amount = amountInput.getInputWidget().getText().toString().trim();
        if("ali".equals(payMethod)) {
            payWithAlipay(amount,trade_id);
        } else if("weixin".equals(payMethod)) {
            payWithWeChat(trade_id,String.valueOf(Integer.valueOf(Integer.parseInt(amount)) * 100));
        }
    }

    private void initViews(View fragmentView) {
        TextView warningText = (TextView) fragmentView.findViewById(R.id.my_my_charge_info_title);
        amountInput = (FloatingLabelEditText) fragmentView.findViewById(R.id.my_my_charge_input);
        String fragmentPaymentMinChargeHint = ResourceUtils.getString(R.string.txt_fragment_payment_min_charge_hint);
        String fragmentPaymentWarning = ResourceUtils.getString(R.string.txt_fragment_payment_warning);
        String convertedHint = TextFormatUtil.formatCurrencyText(fragmentPaymentMinChargeHint);
        String currencySymbol = TextFormatUtil.getCurrencySymbol();
        // "ss" in the formatted warning stands for a literal percent sign
        warningText.setText(String.format(fragmentPaymentWarning, currencySymbol,currencySymbol,currencySymbol).replaceAll("ss","%"));
        amountInput.setLabelText(convertedHint);
        // The default of 100 is the lowest amount onPayClick accepts.
        amountInput.setInputWidgetText("100");
        amountInput.postDelayed(new InputFocusRunnable(this), 50);

        methodList = (ListView)fragmentView.findViewById(R.id.my_my_charge_options_container);
        payMethods = new ArrayList<Object>()
        {
            {
                // Alipay starts checked and WeChat unchecked.
                add(buildMethodItem("ali", ResourceUtils.getString(R.string.payment_ali),R.drawable.android_recharge_zfbzhifu,true));
                add(buildMethodItem("weixin", ResourceUtils.getString(R.string.payment_weixin), R.drawable.android_recharge_weixinzhifu,false));
            }
        };
        methodAdapter = new PaymentMethodAdapter(this, getContext(), payMethods);
        methodList.setAdapter(methodAdapter);
        methodList.setOnItemClickListener(new PaymentMethodClickListener(this));

        payButton = (Button)fragmentView.findViewById(R.id.my_my_charge_options_button);
        payButton.setOnClickListener(new PayButtonListener(this));
    }

    /**
     * The task runs only when WeChat is installed and supports the API; otherwise a toast names
     * the check that failed.
     */
    private void payWithWeChat(String orderNumber,String fee) {
        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getActivity(),SettingManager.getInstance().getWxAppId(),false);
            wxApi.registerApp(SettingManager.getInstance().getWxAppId());
        }
        if(!wxApi.isWXAppInstalled()) {
            Toast.makeText(getContext(),ResourceUtils.getString(R.string.txt_pay_failure_2),Toast.LENGTH_SHORT).show();
        } else if (!wxApi.isWXAppSupportAPI()) {
            Toast.makeText(getContext(),ResourceUtils.getString(R.string.txt_pay_failure_3),Toast.LENGTH_SHORT).show();
        } else {
            new WeChatPayTask(this,orderNumber,fee).execute();
        }
    }

    /**
     * payInfo is orderInfo&sign="<URL-encoded MD5>"&<sign type param>; if encoding fails the raw
     * signature is kept. The order task runs on its own thread, off the UI thread.
     */
    private void payWithAlipay(String _fee,String orderNumber) {
        String orderInfo = PaymentSigner.buildOrderInfo(ResourceUtils.getString(R.string.charge_alipay_mobile_title), "",_fee, orderNumber);
        String sign = PaymentSigner.md5Sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PaymentSigner.getSignTypeParam();

        Runnable payRunnable = new AlipayOrderTask(this, payInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    public void onPayClick(View view) {
        String amount = amountInput.getInputWidget().getText().toString().trim();
        String minHintTemplate = ResourceUtils.getString(R.string.alert_charge_min_hint);
        String currencySymbol = TextFormatUtil.getCurrencySymbol();
        String errorMessageTemplate = String.format(minHintTemplate, currencySymbol, currencySymbol);
        // An empty field shows the range message rather than the invalid-number one.
        if(!TextFormatUtil.isEmpty(amount)) {
            Integer fee = 0;
            try {
                // Anything that is not an integer, such as "12.5", is rejected with the
                // invalid-amount toast.
                fee = Integer.parseInt(amount);
            } catch(Exception ex) {
                CommonUtils.showToast(getContext(),0,ResourceUtils.getString(R.string.alert_charge_invalid_hint),0);
                return;
            }
            // The accepted range is 100 to 10000 inclusive; 99 and 10001 both show the range
            // message.
            if(fee < 100 || fee > 10000) {
                CommonUtils.showToast(getContext(),0,errorMessageTemplate,1);
            } else {

                String method = "";
                // Scans the list rows currently attached; if several are checked the last wins,
                // and if none is, method stays empty and source falls back to alipay-mobile.
                for(int j=0;j<methodList.getChildCount();j++) {
                    View methodRow = methodList.getChildAt(j);
                    if(methodRow != null) {
                        CheckBox chk = (CheckBox) methodRow.findViewById(R.id.method_cb);
                        if(chk.isChecked()) {
                            method = (String)chk.getTag();
                        }
                    }
                }
                String source = "weixin".equals(method) ? "wxpay-mobile" : "alipay-mobile";
                // The trade is always a cny deposit for the logged-in user.
                createTrade(ApiClient.getInstance().getUserId(), fee, "cny", "deposit",source,method);
            }
        } else {
            CommonUtils.showToast(getContext(), 0, errorMessageTemplate, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PaymentHandler uses request code 10 to start PaymentFinishActivity; coming back from it
        // reports checkflag true with result code 1000 and closes the host activity.
        if (requestCode == 10) {
            Intent intent = new Intent();
            intent.putExtra("checkflag", "true");
            getActivity().setResult(1000, intent);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_payment_home, container, false);
        initViews(fragmentView);
        return fragmentView;
    }
}

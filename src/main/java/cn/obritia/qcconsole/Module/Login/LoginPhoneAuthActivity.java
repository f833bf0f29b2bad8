/*
 * Two-factor step that checks a code sent by phone. startCountdown disables the resend view and
 * swaps the countdown background. It then asks ApiClient.request2faLogin for a code and runs a
 * PhoneAuthCountdownTask. Submitting calls verifyCode with the trimmed code and the sid passed in
 * as serverId. On success the activity finishes with result code 20, the code
 * LoginAuthenticatorActivity's onActivityResult checks for. The hint under the form ends with a
 * hotline number that is coloured and clickable, and callHotline opens the dialer with that
 * number.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneAuthActivity extends BaseCompatActivity implements JsonCallback {
    Button submitButton;
    private EditText codeInput;
    TextView resendView;

    RelativeLayout countdownLayout;
    private TextView agreementView;
    /**
     * Loaded once, in createResourceReceiver.
     */
    String countdownText;
    /**
     * Created when the activity object is built, before onCreate runs.
     */
    Handler handler = new PhoneAuthCountdownHandler(this);
    Runnable countdownTask;
    long lastClickTime = 0;
    private String serverId;

    /**
     * Reads serverId and the countdown text. onCreate calls it before initViews.
     */
    private void createResourceReceiver() {
        this.serverId = getIntent().getStringExtra("serverId");
        this.countdownText = ResourceUtils.getString(2131166157);
    }

    private void initViews() {
        this.submitButton = (Button) findViewById(2131558891);
        this.submitButton.setOnClickListener(new PhoneAuthLoginClickListener(this));
        this.codeInput = (EditText) findViewById(2131558905);
        this.codeInput.setOnKeyListener(new PhoneAuthEnterKeyListener(this));
        this.codeInput.requestFocus();
        getWindow().setSoftInputMode(4);

        this.countdownLayout = (RelativeLayout) findViewById(2131558906);
        this.resendView = (TextView) findViewById(2131558907);
        this.resendView.setOnClickListener(new PhoneAuthCodeClickListener(this));
        this.agreementView = (TextView) findViewById(2131558898);
        this.agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementView.setText(buildAgreementText());
        setToolbarTitle(ResourceUtils.getString(2131165594));
    }

    // Colours the hotline number at the end of the hint and makes it clickable
    private SpannableString buildAgreementText() {
        String hotline = ResourceUtils.getString(2131166308);
        String anchor = ResourceUtils.getString(2131166156);
        String linkText = String.format(anchor, hotline);
        SpannableString ss = new SpannableString(linkText);
        // If the template ends with its two-character %s placeholder, anchor.length() - 2 is where
        // the number starts. For example, a 20-character template and an 11-character number give
        // a 29-character text and a span from 18 to 29.
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(2131493005)), anchor.length() - 2, linkText.length(), 0);
        // Both spans cover the same range. Taps on the link span only register because initViews
        // set LinkMovementMethod on the view.
        ss.setSpan(new PhoneAuthLinkSpan(this), anchor.length() - 2, linkText.length(), 0);
        return ss;
    }

    /**
     * Disables the resend view so taps are ignored while the countdown runs, then requests the
     * code and starts the task.
     */
    final void startCountdown() {
        this.resendView.setEnabled(false);
        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            this.countdownLayout.setBackground(ResourceUtils.getDrawable(2130837754));
        } else {
            this.countdownLayout.setBackgroundDrawable(ResourceUtils.getDrawable(2130837754));
        }
        requestCode();
        // The empty Integer array only satisfies the varargs of execute; the task gets no
        // arguments.
        new PhoneAuthCountdownTask(this).execute(new Integer[0]);
    }

    private void requestCode() {
        // The reply goes to PhoneAuthResultCallback. This activity's onResult is left for
        // verifyCode.
        ApiClient.getInstance().request2faLogin(this.serverId, new PhoneAuthResultCallback(this));
    }

    final void callHotline() {
        try {
            String hotline = ResourceUtils.getString(2131166308);
            // ACTION_DIAL opens the dialer with the number; it needs no call permission. Any failure
            // to start it is dropped and the screen stays as it is.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968705);
        createResourceReceiver();
        initViews();
    }

    /**
     * The code is trimmed first. An empty one only shows a toast, and no request is sent.
     */
    public void loginBtnClick(View view) {
        String authcode = this.codeInput.getText().toString().trim();
        if (TextFormatUtil.isEmpty(authcode)) {
            CommonUtils.showToastWithColor(this, 0, ResourceUtils.getString(2131166150), 0, 0);
            return;
        }
        LoadingDialogUtil.showLoading(getActivity(), null);
        // verifyCode answers through onResult below.
        ApiClient.getInstance().verifyCode(authcode, this.serverId, this);
    }

    @Override
    public void onResult(int statusCode, JSONObject result) throws JSONException {
        // The dialog is closed first, on success and failure alike.
        LoadingDialogUtil.dismissLoading();
        if (statusCode == ReturnCodes.SUCCESS) {
            Intent intent = new Intent();
            intent.putExtra("resultFlag", 20);
            // Finishes with result code 20 and no data intent.
            setResult(20);
            finish();
            return;
        }
        // Failure keeps the screen open and shows the server's message. A missing message field
        // throws JSONException.
        CommonUtils.showToast(this, 0, result.getString("message"), 1);
    }
}

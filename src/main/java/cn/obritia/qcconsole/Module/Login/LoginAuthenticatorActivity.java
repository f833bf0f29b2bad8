/*
 * Second login step for accounts with two-factor auth. It reads the sid passed in as serverId and
 * sends the typed code with it through ApiClient.loginWithCode. On success it finishes with result
 * code 20, which LoginAuthenticatorActivity's caller, LoginActivity, treats as a completed login.
 * Its back, help and resend views start other listeners. If a screen started with request code 20
 * returns 20, this activity adds resultFlag and serverId extras and finishes with 20 as well.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.AppConstants;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthenticatorActivity extends BaseCompatActivity implements JsonCallback {
    private Button submitButton;
    private EditText codeInput;
    /**
     * Set from the intent in onCreate. It is null if the serverId extra is missing.
     */
    String serverId;
    private RelativeLayout backView;
    private RelativeLayout helpView;
    private TextView resendView;
    long lastKeyTime = 0;
    /**
     * Only copies the serverId extra into the field. onCreate calls it before initViews.
     */
    private void createResourceReceiver() {
        this.serverId = getIntent().getStringExtra("serverId");
    }

    /**
     * Must run after setContentView. It wires the submit button and the Enter key of the code
     * field, then focuses that field and sets the toolbar title.
     */
    private void initViews() {
        this.submitButton = (Button) findViewById(2131558891);
        this.submitButton.setOnClickListener(new AuthenticatorLoginClickListener(this));
        this.codeInput = (EditText) findViewById(2131558896);
        this.codeInput.setOnKeyListener(new AuthenticatorEnterKeyListener(this));
        this.codeInput.requestFocus();
        getWindow().setSoftInputMode(4);

        this.backView = (RelativeLayout) findViewById(2131558901);
        this.backView.setOnClickListener(new GoogleAuthenticatorOpenListener(this));
        this.helpView = (RelativeLayout) findViewById(2131558899);
        this.helpView.setOnClickListener(new SeckenAppOpenListener(this));
        this.resendView = (TextView) findViewById(2131558897);
        this.resendView.setOnClickListener(new PhoneAuthOpenClickListener(this));
        setToolbarTitle(ResourceUtils.getString(2131165593));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 20 is matched only here. Passing on 20 means LoginActivity reacts just as
        // it does to a successful code check.
        if (requestCode == 20 && resultCode == 20) {
            Intent in = new Intent();
            in.putExtra("resultFlag", "true");
            in.putExtra("serverId", this.serverId);
            setResult(20, in);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968703);
        createResourceReceiver();
        initViews();
    }

    /**
     * An empty trimmed code shows a toast and sends no request.
     */
    public void loginBtnClick(View view) {
        String authcode = this.codeInput.getText().toString().trim();
        if (TextFormatUtil.isEmpty(authcode)) {
            CommonUtils.showToastWithColor(this, 0, ResourceUtils.getString(2131166150), 0, 0);
            return;
        }
        LoadingDialogUtil.showLoading(getActivity(), null);
        JSONObject params = new JSONObject();
        JsonHelper.putJsonQuietly(params, "bundle_id", AppConstants.bundleId);
        JsonHelper.putJsonQuietly(params, "code", authcode);
        JsonHelper.putJsonQuietly(params, "sid", this.serverId);
        // loginWithCode takes the code and sid directly and reports back through onResult.
        ApiClient.getInstance().loginWithCode(authcode, this.serverId, this);
    }

    @Override
    public void onResult(int statusCode, JSONObject result) throws JSONException {
        // The dialog is dismissed before the status check, so it closes on both outcomes.
        LoadingDialogUtil.dismissLoading();
        if (statusCode == ReturnCodes.SUCCESS) {
            Intent intent = new Intent();
            intent.putExtra("resultFlag", 20);
            // Only the result code goes back; LoginActivity checks for 20 and then opens the main
            // screen.
            setResult(20);
            finish();
            return;
        }
        // On failure the screen stays open for another try, and the server's message is shown.
        CommonUtils.showToast(this, 0, result.getString("message"), 1);
    }
}

/*
 * Login screen that collects the account and password and calls ApiClient.login with itself as the
 * JsonCallback. The result leads either to the two-factor screen or to MainActivity.
 * LoginAuthenticatorActivity is started for result with request code 10, and a reply of 20 from it
 * also ends in goToMain. A help icon switches between showing a region popup built on
 * CloudSwitchView and showing the status layout. Changing a switch inside that popup refreshes the
 * server name from HostConfig.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.MainActivity;
import cn.obritia.qcconsole.Module.Common.BaseActivity;
import cn.obritia.qcconsole.Module.Common.widget.combinationview.SingleItemSwitchEditItemListLayout;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.Module.Common.widget.view.CloudSwitchView;
import cn.obritia.qcconsole.Module.Common.widget.view.SwitchChangeListener;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.SessionHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements SwitchChangeListener, JsonCallback {
    private EditText accountInput;
    private EditText passwordInput;
    private RelativeLayout serverPanel;
    private FontIconView helpIcon;
    private LinearLayout statusLayout;
    private TextView serverNameText;
    private TextView phoneAuthView;
    private TextView forgotPasswordView;
    /**
     * Package-private so EnterKeyListener, in the same package, can read and update it.
     */
    long lastKeyTime = 0;

    /**
     * Static entry point that runs updateHelpState on the given activity.
     */
    static void access$4000(LoginActivity activity, boolean autoSwitch) {
        activity.updateHelpState(autoSwitch);
    }

    private void updateServerName(String consoleHost) {
        // Only HostConfig's default public host is replaced by a localized label; any other host
        // is shown as is.
        if ("console.vendor.example".equals(consoleHost)) {
            consoleHost = ResourceUtils.getString(2131166342);
        }
        this.serverNameText.setText(consoleHost);
    }

    /**
     * The help icon's text is the only state. When it equals localEnvText, the panel is in popup
     * mode and this switches back, showing and fading in the status layout. Otherwise it enters
     * popup mode. With autoSwitch true the popup is never shown or dismissed, and outside popup
     * mode nothing changes at all.
     */
    void updateHelpState(boolean autoSwitch) {
        String text = this.helpIcon.getText().toString();
        String localEnvText = ResourceUtils.getString(2131165940);

        if (localEnvText.equals(text)) {
            if (!autoSwitch){
                this.regionPopup.dismiss();
            }
            this.helpIcon.setText(ResourceUtils.getString(2131165939));
            this.statusLayout.setVisibility(View.VISIBLE);

            // After being made visible, the status layout fades in over 300 ms.
            BaseEffects animator = Effectstype.Fadein.getAnimator();
            animator.setDuration(300);
            animator.start(this.statusLayout);
        } else {
            if (!autoSwitch){
                showRegionPopup();
                // The icon text becomes localEnvText so that the next call takes the other branch.
                this.helpIcon.setText(localEnvText);
                this.statusLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Binds views and listeners, so it must run after setContentView. The account field is
     * prefilled with the stored user email when that email is not empty.
     */
    private void initViews() {
        this.accountInput = (EditText) findViewById(2131558889);
        if (!TextFormatUtil.isEmpty(ApiClient.getInstance().getUserEmail())){
            this.accountInput.setText(ApiClient.getInstance().getUserEmail());
        }
        this.accountInput.requestFocus();
        getWindow().setSoftInputMode(4);
        this.passwordInput = (EditText) findViewById(2131558890);
        this.passwordInput.setOnKeyListener(new EnterKeyListener(this));
        this.phoneAuthView = (TextView) findViewById(2131558892);
        this.phoneAuthView.setOnClickListener(new ServiceTermsClickListener(this));
        this.forgotPasswordView = (TextView) findViewById(2131558893);
        this.forgotPasswordView.setOnClickListener(new PrivacyTermsClickListener(this));

        this.statusLayout = (LinearLayout) findViewById(2131558886);
        this.serverNameText = (TextView) findViewById(2131558775);
        this.helpIcon = (FontIconView) findViewById(2131558776);
        this.helpIcon.setOnClickListener(new LoginMenuToggleClickListener(this));
        serverPanel = (RelativeLayout) findViewById(2131558883);
        this.serverPanel.setOnClickListener(new LoginMenuCancelClickListener(this));
        // Shows the current host once at startup. onSwitchChanged refreshes it later.
        updateServerName(HostConfig.getConsoleHost());
    }
    private PopupWindow regionPopup;
    private CloudSwitchView regionPopupContent;

    // The popup is built once and reused on later clicks
    private void showRegionPopup() {
        // regionPopupContent also serves as the built-once flag, because regionPopup is created in
        // the same block.
        if (this.regionPopupContent == null) {
            this.regionPopupContent = new CloudSwitchView();
            this.regionPopupContent.initView((Context) this);
            this.regionPopupContent.setCallback((SwitchChangeListener)this);
            this.regionPopupContent.setSwitchVisible(true);
            View content = this.regionPopupContent.getView();
            this.regionPopup = new PopupWindow(content, ResourceUtils.getDimensionPixelSize(2131230826), -2);
            this.regionPopup.setFocusable(true);
            this.regionPopup.setOutsideTouchable(true);
            // PopupWindow needs a background drawable before outside touches and back will dismiss
            // it on older platform versions.
            this.regionPopup.setBackgroundDrawable(new BitmapDrawable());
            this.regionPopup.setOnDismissListener(new LoginMenuDismissListener(this));
        }
        if (this.regionPopup != null) {
            this.regionPopup.showAsDropDown(this.serverPanel);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Clears any sub-user session, then opens MainActivity with the flags 603979776. Finishing
     * afterwards means back does not return to the login screen.
     */
    private void goToMain() {
        ApiClient.getInstance().clearSubUserSession();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(603979776);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968701);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 is the request code onResult uses to start LoginAuthenticatorActivity. 20 is the
        // result code that activity sets on success or relays from its own child.
        if (requestCode == 10 && resultCode == 20) {
            goToMain();
        }
    }

    @Override
    public void onResult(int statusCode, JSONObject result) throws JSONException {
        // The loading indicator shown in loginBtnClick is hidden first, whatever the outcome.
        super.hideLoading();
        if (statusCode == ReturnCodes.SUCCESS) {
            // Accounts with two-factor auth must pass the code screen first
            if ("1".equals(JsonHelper.getStringOrEmpty(result, "enable_2fa"))) {
                String serverId = JsonHelper.getStringOrEmpty(result, "sid");
                Intent intent = new Intent(getApplicationContext(), LoginAuthenticatorActivity.class);
                // The sid is passed on as the serverId extra, which the next screen sends back
                // with the code.
                intent.putExtra("serverId", serverId);
                startActivityForResult(intent, 10);
            } else {
                goToMain();
            }
        } else {
            // On failure the server's message field is shown. getString throws JSONException if
            // that field is absent, which onResult declares.
            CommonUtils.showToast(this, 0, result.getString("message"), 1);
        }
    }

    /**
     * Called back by the popup's CloudSwitchView after a switch changes. It refreshes the host
     * label first, then runs updateHelpState(false), which dismisses the popup when the icon is in
     * popup mode.
     */
    @Override
    public void onSwitchChanged(SingleItemSwitchEditItemListLayout switchView, boolean isChecked) {
        updateServerName(HostConfig.getConsoleHost());
        this.updateHelpState(false);
    }
    public void loginBtnClick(View view) {
        // Only the account name is trimmed; the password is sent exactly as typed.
        String loginName = this.accountInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString();
        if (TextFormatUtil.isEmpty(loginName) || TextFormatUtil.isEmpty(password)) {
            CommonUtils.showToastWithColor(this, 0, ResourceUtils.getString(2131166165), 0, 0);
            return;
        }
        super.showLoading();
        SessionHelper.resetApiClient();
        try {
            ApiClient.getInstance().login(loginName, password, this);
        } catch (Exception e) {
            // When login throws, the loading indicator is hidden here. The toast puts the login
            // URL in front of the translated error text.
            super.hideLoading();
            CommonUtils.showToastWithColor(this, 0, HostConfig.getLoginUrl() + ResourceUtils.translate("login_error"), 0, 0);
        }
    }
}

/*
 * Entry activity that decides where the app goes each time it starts. onCreate reads the
 * notification extras and registers LogoutReceiver for the local LOGOUT_NOTIFY broadcast. onStart
 * resets the API client and loads operator defaults. It then opens the guide if there is no
 * session key, or requests user info through ProfileLoadCallback, whose UserSetCallback either
 * starts the lock screen (request code 10) or calls createResourceReceiver. onActivityResult
 * routes the lock result, and createResourceReceiver opens HomeActivity, runs any operation named
 * by the notification, and finishes.
 */
package cn.obritia.qcconsole;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.Module.Login.LoginActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.SessionHelper;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

public class MainActivity extends BaseCompatActivity {
    private String type = "";
    private String resource = "";
    private String zid = "";
    private int notificationIndex = 0;
    /**
     * Filled by UserSetCallback with the first user_set entry as JSON, before
     * createResourceReceiver passes it to HomeActivity.
     */
    String userInfo = "";
    private BroadcastReceiver logoutReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10: result of the lock screen login
        if (requestCode == 10) {

            // With no result data nothing happens, and the activity stays where it is.
            if (data != null){
                String checkFlag = data.getStringExtra("checkflag");
                if (!TextFormatUtil.isEmpty(checkFlag)){
                    if ("true".equals(checkFlag)) {
                        createResourceReceiver();
                    } else if ("reLogin".equals(checkFlag)) {
                        openLogin();
                    } else if ("forgetLock".equals(checkFlag)) {
                        // Clears the session and the saved lock codes before showing login.
                        ApiClient.getInstance().clearAllSession();
                        SettingManager.getInstance().clearLocks();
                        openLogin();
                    }
                }else {
                    // A missing or empty flag sends a broadcast whose action is the package name
                    // plus ".ExitListenerReceiver".
                    Intent exitReceiver = new Intent(getActivity().getPackageName()+".ExitListenerReceiver");
                    getActivity().sendBroadcast(exitReceiver);
                }
            }
        }
    }

    final void createResourceReceiver(){
        Intent enterHomeActivityIntent = new Intent(getBaseContext(), HomeActivity.class);
        enterHomeActivityIntent.putExtra("userInfo", userInfo);
        startActivity(enterHomeActivityIntent);
        // Only a launch that came from a notification carries a resource to open.
        if (!TextFormatUtil.isEmpty(resource)) {
            if (!TextFormatUtil.isEmpty(zid)) {
                // The zone changes only when it differs; for example, with zone A active and zid
                // B, currentZone saves A (if still empty) and the client switches to B.
                if (!ApiClient.getInstance().getCurrentZone().equals(zid)) {
                    if (TextFormatUtil.isEmpty(InitApplication.currentZone)) {
                        InitApplication.currentZone = ApiClient.getInstance().getCurrentZone();
                    }
                    ApiClient.getInstance().setCurrentZone(zid);
                }
            }
            ItemListController.getInstance().performOperation(getBaseContext(), resource, zid,"","");
            // Cleared so a later call on this instance does not run the same notification
            // operation twice.
            resource = null;
        }
        finish();
    }

    private void openLogin(){
        Intent loginActivityIntent = new Intent(
                getBaseContext(), LoginActivity.class);
        startActivity(loginActivityIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("---main--", "-----onCreate----");
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // getStringExtra gives null for absent extras, replacing the empty-string defaults.
        type = intent.getStringExtra("type");
        resource = intent.getStringExtra("resource");
        zid = intent.getStringExtra("zid");
        notificationIndex = intent.getIntExtra("NotificationIndex", 0);
        // A lost session (ProfileLoadCallback) ends on the guide.
        logoutReceiver = new LogoutReceiver(this);
        // Paired with the unregister in onDestroy; registering anywhere else would leak or double
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter(Constants.LOGOUT_NOTIFY));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        super.unregisterResourceReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.d("---main--", "-----onStart----");
        super.onStart();

        // onStart also runs when the activity becomes visible again, such as after the lock
        // screen, so this whole check and user-info request repeats.
        SessionHelper.resetApiClient();

        OperatorFactory operatorFactory = OperatorFactory.getInstance();
        operatorFactory.loadDefaults();

        // Without a session key the guide opens, but this activity is not finished here.
        if (ApiClient.getInstance().getSessionKey() == null) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, GuideActivity.class);
            startActivity(loginIntent);
        } else {

            ApiClient.getInstance().requestUserInfo(new ProfileLoadCallback(this));

        }
    }
}

/*
 * Base for plain activities. It fixes the screen orientation by device type, registers a receiver
 * that finishes the activity on the app's exit broadcast, and wraps the shared loading dialog. The
 * receiver is registered in onCreate and unregistered in onDestroy. Each registerExitReceiver call
 * replaces the field, and onDestroy unregisters only the latest receiver.
 */
package cn.obritia.qcconsole.Module.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;

public class BaseActivity extends Activity {
    private BroadcastReceiver exitReceiver = null;
    private boolean resumed;

    public void registerExitReceiver() {
        exitReceiver = new ActivityExitReceiver(this);
        IntentFilter backFilter = new IntentFilter();
        // The action is the package name plus ".ExitListenerReceiver", so it differs for each
        // installed package.
        backFilter.addAction(getPackageName() + ".ExitListenerReceiver");
        // From API 33 a receiver must say whether other apps may reach it; the exit broadcast is
        // this app's own, so it stays not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, backFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, backFilter);
        }
    }

    public void showLoading() {
        LoadingDialogUtil.showLoading(this, null);
    }

    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate: tablets are locked to landscape and
        // phones to portrait. The request is skipped when the orientation already matches.
        if (QcViewUtil.isTablet(this)) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        registerExitReceiver();
        if (Build.VERSION.SDK_INT >= 21) {
            // This window flag exists only from API 21, so older versions skip it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }
}

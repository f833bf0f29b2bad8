/*
 * Base for FragmentActivity screens, with the same orientation lock as the other base activities.
 * It also has a remote-notification receiver (FragmentEventReceiver, on LocalBroadcastManager) and
 * an exit receiver registered across the whole context. onCreate finishes at once when the
 * launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, and in that case registers neither
 * receiver. For that reason onDestroy null-checks each receiver before unregistering it. The
 * resumed flag, exposed as isCurrentlyVisible, decides whether notification toasts are shown.
 */
package cn.obritia.qcconsole.Module.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.cache.Constants;

/**
 * Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * True from construction until the first onPause.
     */
    private boolean resumed = true;


    private BroadcastReceiver resourceReceiver;
    private BroadcastReceiver exitReceiver = null;

    private BroadcastReceiver createResourceReceiver() {
        BroadcastReceiver receiver = new FragmentEventReceiver(this);
        return receiver;
    }

    public boolean isCurrentlyVisible() {
        return resumed;
    }

    public Activity getActivity() {
        return this;
    }

    public void registerExitReceiver() {
        exitReceiver = new FinishActivityReceiver(this);
        IntentFilter backFilter = new IntentFilter();
        backFilter.addAction(getPackageName() + ".ExitListenerReceiver");
        // From API 33 a receiver must say whether other apps may reach it; the exit broadcast is
        // this app's own, so it stays not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, backFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, backFilter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (QcViewUtil.isTablet(this.getActivity())) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);

        // 被带到前台启动时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            if (resourceReceiver == null) {
                resourceReceiver = createResourceReceiver();
            }
            // Registered on the local manager, unlike the exit receiver, so only in-process
            // broadcasts for WS_REMOTE_NOTIFY reach it.
            LocalBroadcastManager.getInstance(this).registerReceiver(resourceReceiver, new IntentFilter(Constants.WS_REMOTE_NOTIFY));
            registerExitReceiver();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        // Any exception while unregistering is printed and swallowed so that super.onDestroy still
        // runs.
        try {
            // exitReceiver stays null when onCreate finished early, so it is skipped rather than
            // passed to unregisterReceiver.
            if (exitReceiver != null) {
                unregisterReceiver(this.exitReceiver);
            }
            if (resourceReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resourceReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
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

/*
 * Base for React Native screens built on MrReactActivity, with the same orientation lock,
 * visibility flag and exit handling as the other base activities. Receivers added through
 * registJobBoradcast are registered on LocalBroadcastManager and kept in jobBroadcastLst, and
 * onDestroy unregisters each one. onCreate adds the remote-notification receiver that way. The
 * exit receiver is registered separately on the context and released on its own in onDestroy.
 */
package cn.obritia.qcconsole.Module.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.github.markzhai.react.preloader.MrReactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * App基类
 */
public abstract class BaseReactNativeCompatActivity extends MrReactActivity {
    /**
     * Null until the first registJobBoradcast call; onDestroy skips the loop while it is null.
     */
    private List<BroadcastReceiver> jobBroadcastLst = null;
    /**
     * Starts true and is false only between onPause and onResume.
     */
    private boolean currentlyVisible = true;
    private BroadcastReceiver exitReceiver;

    private BroadcastReceiver getRomteBroadcastReceiver() {
        return new ResourceSyncReceiver(this);
    }

    public Activity getActivity() {
        return this;
    }

    public View getEmptyItem() {
        View itemView = QcViewUtil.createHiddenView(getBaseContext());
        return itemView;
    }

    public boolean isCurrentlyVisible() {
        return currentlyVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tablets are locked to landscape and phones to portrait before super.onCreate. The
        // request is skipped when the orientation already matches.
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
        // 注册远程通知广播和退出广播
        registJobBoradcast(Constants.WS_REMOTE_NOTIFY, getRomteBroadcastReceiver());
        // The exit broadcast is sent context-wide (sendBroadcast), so its receiver is registered
        // context-wide too, as in BaseCompatActivity.
        exitReceiver = new FinishReactActivityReceiver(this);
        IntentFilter exitFilter = new IntentFilter(getPackageName() + Constants.EXIT_LISTENER_RECEIVER);
        // Before API 33 the flag argument does not exist, so the two-argument form is used.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, exitFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, exitFilter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // 取消注册Job广播
        if (jobBroadcastLst != null) {
            for (BroadcastReceiver br : jobBroadcastLst) {
                LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(br);
            }
        }
        // Unregistered without a null check because onCreate sets it on every path.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentlyVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentlyVisible = true;
    }

    /**
     * Every receiver passed here is unregistered in onDestroy, so callers need not release it
     * themselves.
     */
    public void registJobBoradcast(String filter, BroadcastReceiver br) {
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(br, new IntentFilter(filter));
        if (jobBroadcastLst == null) {
            jobBroadcastLst = new ArrayList<>();
        }

        jobBroadcastLst.add(br);
    }

    public void setListEmptyView(ListView listView) {
        // Same empty-view helper as BaseCompatActivity.setListEmptyView.
        QcViewUtil.showEmptyView(this.getActivity(), listView);
    }
}

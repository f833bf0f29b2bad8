/*
 * Base for AppCompat screens. It locks orientation by device type, manages a custom toolbar, and
 * keeps two receivers for its whole lifetime. ResourceEventReceiver listens on
 * LocalBroadcastManager for remote notifications and reads isCurrentlyVisible to decide whether to
 * show them. CompatExitReceiver listens across the whole context for the app's exit action and
 * finishes the activity. Both are registered in onCreate and unregistered in onDestroy. The
 * toolbar helpers look up R.id.base_toolbar on every call, so the subclass layout must contain it
 * before they run.
 */
package cn.obritia.qcconsole.Module.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.cache.Constants;

public class BaseCompatActivity extends AppCompatActivity {
    /**
     * Starts true, is cleared in onPause and is set again in onResume, so it is false only between
     * those two calls.
     */
    private boolean currentlyVisible = true;

    private BroadcastReceiver resourceReceiver;
    private BroadcastReceiver exitReceiver = null;

    private BroadcastReceiver createResourceReceiver() {
        BroadcastReceiver receiver = new ResourceEventReceiver(this);
        return receiver;
    }

    /**
     * 设置右侧按钮的点击事件,为空时隐藏
     */
    public void setRightAction(View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        TextView rightAction = (TextView) toolbar.findViewById(R.id.custom_right_action);
        if (listener != null) {
            rightAction.setOnClickListener(listener);
            rightAction.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the toolbar layout.
            rightAction.setVisibility(View.INVISIBLE);
        }
    }

    public void setListEmptyView(ListView listView) {
        QcViewUtil.showEmptyView(this.getActivity(), listView);
    }

    /**
     * 设置标题栏
     */
    public void setToolbarTitle(String barTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        // The toolbar becomes the support action bar here, so getSupportActionBar is non-null on
        // the next lines. Its built-in title is hidden and the custom TextView shows the text
        // instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) toolbar.findViewById(R.id.custom_bar_title);
        title.setText(barTitle);
    }

    /**
     * 设置右侧导航栏文本
     */
    public void setRightText(String actionText) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        TextView rightAction = (TextView) toolbar.findViewById(R.id.custom_right_action);
        rightAction.setText(actionText);
    }

    public boolean isCurrentlyVisible() {
        return currentlyVisible;
    }

    public void unregisterResourceReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resourceReceiver);
    }

    public Activity getActivity() {
        return this;
    }

    public void registerExitReceiver() {
        exitReceiver = new CompatExitReceiver(this);
        IntentFilter backFilter = new IntentFilter();
        backFilter.addAction(getPackageName() + ".ExitListenerReceiver");
        // Registered context-wide, not through LocalBroadcastManager, so a normal broadcast with
        // this action finishes the activity.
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
        // Created only if not already set, then registered for Constants.WS_REMOTE_NOTIFY on the
        // in-process LocalBroadcastManager. Only broadcasts sent through that manager reach it.
        if (resourceReceiver == null) {
            resourceReceiver = createResourceReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(resourceReceiver, new IntentFilter(Constants.WS_REMOTE_NOTIFY));

        // 绑定广播接收器
        registerExitReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the options menu even though no items are inflated here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in onCreate are released before super.onDestroy.
        unregisterResourceReceiver();
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolbarTitle closes the screen.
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
}

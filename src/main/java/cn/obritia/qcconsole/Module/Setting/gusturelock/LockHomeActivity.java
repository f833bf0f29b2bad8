/*
 * Lock settings screen: a list of three localized rows that reset the gesture, log out, or turn
 * the lock on and off. onCreate sets the layout and title and then builds the list. The list gets
 * a LockHomeAdapter plus touch and item-click listeners, which all reach back to this activity
 * through the items list. logout() clears the API session and stored locks, sends the app's exit
 * broadcast and opens LoginActivity; RemoveDeviceClickListener and RemoveDeviceCallback call it.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Login.LoginActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码设置页面
 */
public class LockHomeActivity extends BaseCompatActivity {

	public static String LOCK_KEY = "GUESTURE_LOCK_KEY";
	// 是否启用解锁功能
	public static String LOCK_KEY_SWITCH = "GUESTURE_LOCK_KEY_SWITCH";
	public static String SWITCH_OPEN = "switchOpen";

	public static String GUESTURE_LOCK_TAG = "GUESTURE_LOCK";
	
	private ListView listView;

	/**
	 * Row labels read by position by the adapter and by HomeItemClickListener; the order (reset,
	 * exit, switch) decides what each row does.
	 */
	List<Object> items = null;

	private void createResourceReceiver() {
    // Fills the list in an instance initializer of an anonymous ArrayList subclass.
    items = new ArrayList<Object>() {
     {
      add(ResourceUtils.getString(2131166136));
      add(ResourceUtils.getString(2131166134));
      add(ResourceUtils.getString(2131166135));
     }
    };

		// The adapter keeps this activity so that it can read items when building each row.
		LockHomeAdapter adapter = new LockHomeAdapter(LockHomeActivity.this, getBaseContext(), items);

		listView = (ListView) findViewById(R.id.lv_lock_home);
		listView.setAdapter(adapter);

		// 阻止父视图拦截触摸事件
		listView.getParent().requestDisallowInterceptTouchEvent(true);

		// The touch listener returns false, so it leaves normal list touch handling in place.
		listView.setOnTouchListener(new HomeTouchListener(LockHomeActivity.this));

		listView.setOnItemClickListener(new HomeItemClickListener(LockHomeActivity.this));
	}

	/**
	 * 退出登陆
	 */
	final void logout() {
		// Clears the session before the stored locks and sends the exit broadcast before
		// LoginActivity starts.
		ApiClient.getInstance().clearAllSession();
		SettingManager.getInstance().clearLocks();
		Intent intent_reciver = new Intent(getActivity().getPackageName() + ".ExitListenerReceiver");
		getActivity().sendBroadcast(intent_reciver);
		final Intent intent = new Intent(getBaseContext(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 // The layout must be set before createResourceReceiver, which looks up the list view by id.
	 setContentView(2130968758);
	 super.setToolbarTitle(CommonUtils.getString3(2131166546));
	 createResourceReceiver();
	}
}

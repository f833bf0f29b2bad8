/*
 * Lock screen that checks the drawn gesture before the app can be entered, and reports the outcome
 * to its caller. Every outcome ends with result code 1000 and a "checkflag" extra: "true" for a
 * match, "forgetLock" when tries run out or forgetting is confirmed, and "reLogin" for the reset
 * button. Wrong patterns use up tries from the static Constants.DEFAULT_COUNT, which
 * LockEditActivity shares. Pressing back sends the app's exit broadcast.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

/**
 * 手势密码登录页面
 *
 */
public class LockLoginActivity extends BaseCompatActivity implements View.OnClickListener, LockPatternListener{
 private TextView messageView;
 private LockPatternView patternView;
 private TextView forgetButton;
 private TextView resetButton;
 /**
  * Read once in onCreate, so a lock code changed while this screen is open is not seen.
  */
 private String savedPassword = "";
 @Override
 protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(2130968759);
	patternView = (LockPatternView) findViewById(R.id.lock_pattern);
	messageView = (TextView) findViewById(R.id.message_info);
	forgetButton = (TextView) findViewById(R.id.btn_forget_lock);
	forgetButton.setOnClickListener(this);
	resetButton = (TextView) findViewById(R.id.btn_reset_lock);
	resetButton.setOnClickListener(this);
	patternView.setOnPatternListener(this);
	savedPassword = SettingManager.getInstance().getPrimaryLockCode();
 }

	@Override
	public void onPatternStart() {
		Log.d("LockLoginActivity", "onPatternStart");
	}

 @Override
 public void onPatternCleared() {
	Log.d("LockLoginActivity", "onPatternCleared");
 }

 @Override
 public void onPatternCellAdded(List<Cell> pattern) {
	Log.d("LockLoginActivity", "onPatternCellAdded");
 }

 @Override
 public void onPatternDetected(List<Cell> pattern) {
	Log.d("LockLoginActivity", "onPatternDetected");
	// If the stored code is null, String.equals returns false and every pattern counts as wrong.
	if (LockPatternView.patternToString(pattern).equals(savedPassword)) {
		// A correct pattern gives back all 4 tries.
		Constants.DEFAULT_COUNT = 4;
		//进入APP
		Intent i = new Intent();
		i.putExtra("checkflag","true");
		// Every path out of this screen uses result code 1000, so the caller tells the outcomes
		// apart by "checkflag".
		setResult(1000,i);
		finish();
		} else {
		 patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		 // Starting from 4, misses show 3, 2 and 1 remaining; the fourth miss drops the count to 0
		 // and ends the screen as a forgotten lock.
		 Constants.DEFAULT_COUNT --;
		 if (Constants.DEFAULT_COUNT < 1){
			 // Reset first, so the next time the lock is shown it starts with 4 tries.
			 Constants.DEFAULT_COUNT = 4;
			 returnForgetLock();
		 }else{
			 String countStr= Constants.DEFAULT_COUNT+"";
			 String msg = String.format(ResourceUtils.getString(2131166132),countStr);
			 messageView.setText(msg);
			 messageView.setTextColor(ResourceUtils.getColor(2131492968));

			 Effectstype effect = Effectstype.Shake;
			 BaseEffects mNiftyAnimator = effect.getAnimator();
			 mNiftyAnimator.setDuration(600);
			 mNiftyAnimator.start(messageView);
		 }
	 }
 }

	/**
	 * 忘记手势密码，只能重新登陆
	 */
	final void returnForgetLock() {
		// Reached both when tries run out and from ForgetLockClickListener after the dialog is
		// confirmed.
		Intent i = new Intent();
		i.putExtra("checkflag","forgetLock");
		setResult(1000,i);
		finish();
	}

 @Override
 public void onClick(View v) {
	 // Buttons are told apart by comparing view ids with the two stored buttons.
	 if (v.getId() == forgetButton.getId()){
		 //忘记手势密码，只能重新登陆
		 QcViewUtil.showConfirmDialog(ResourceUtils.getString(2131165835), getActivity(),
				 new ForgetLockClickListener(this));
	 }else if(v.getId() == resetButton.getId()){
		 //重新登陆
		 Intent i = new Intent();
		 i.putExtra("checkflag","reLogin");
		 setResult(1000,i);
		 finish();
	 }
 }

 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true keeps the options menu enabled, although no items are added to it.
		return true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit broadcast is sent before the default back handling, and super.onKeyDown still
		// runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_reciver = new Intent(getPackageName()+".ExitListenerReceiver");
			sendBroadcast(intent_reciver);

		}
		return super.onKeyDown(keyCode, event);
	}


}

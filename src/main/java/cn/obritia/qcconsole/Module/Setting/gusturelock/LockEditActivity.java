/*
 * Screen that asks for the current gesture before the lock settings change. A drawn pattern is
 * turned into a string and compared with the stored primary lock code. A match clears all stored
 * locks and closes the screen. A miss uses up one of the tries held in the static
 * Constants.DEFAULT_COUNT, which LockLoginActivity also uses. When the tries run out, the session
 * and locks are cleared and the login screen opens.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.Module.Login.LoginActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

/**
 * 修改手势密码页面
 */
public class LockEditActivity extends BaseCompatActivity implements LockPatternListener {



 private TextView messageView;
 private LockPatternView patternView;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
 setContentView(2130968757);
 patternView = (LockPatternView) findViewById(R.id.lock_pattern);
 messageView = (TextView) findViewById(R.id.message_info);
 // This activity receives the pattern callbacks; only onPatternDetected acts, and the other three
 // just log.
 patternView.setOnPatternListener(this);
 // Starts from an empty grid that takes input.
 resetPattern();
 }

@Override
public void onPatternStart() {
	Log.d("LockEditActivity", "onPatternStart");
}

 @Override
 public void onPatternCleared() {
	Log.d("LockEditActivity", "onPatternCleared");
 }

 @Override
 public void onPatternCellAdded(List<Cell> pattern) {
	Log.d("LockEditActivity", "onPatternCellAdded");
 }
 @Override
 public void onPatternDetected(List<Cell> pattern) {
	Log.d("LockEditActivity", "onPatternDetected");
    checkPattern(pattern);
  }

 private void checkPattern(List<Cell> pattern) {
  // Both sides are compared as strings made by LockPatternView.patternToString, the same form
  // LockGuestureSetActivity stores.
  if (LockPatternView.patternToString(pattern).equals(SettingManager.getInstance().getPrimaryLockCode())) {
   // A success gives back the full count of 4 tries, so earlier misses on this screen or on the
   // login screen no longer count.
   Constants.DEFAULT_COUNT = 4;
   SettingManager.getInstance().clearLocks();
   finish();
 } else {
   patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
   // The counter is static and shared. From 4, misses leave 3, 2 and then 1 try; the fourth miss
   // reaches 0, which is below 1 and triggers the exit.
   Constants.DEFAULT_COUNT --;
   if (Constants.DEFAULT_COUNT < 1){
    // Reset before leaving, so the next lock screen starts again with 4 tries.
    Constants.DEFAULT_COUNT = 4;
    exitToLogin();
   }else{

   String countStr= Constants.DEFAULT_COUNT+"";
   // The remaining count is put into the localized message as a string argument.
   String msg = String.format(ResourceUtils.getString(2131166132),countStr);
   messageView.setText(msg);
   messageView.setTextColor(ResourceUtils.getColor(2131492968));

   Effectstype effect = Effectstype.Shake;
   BaseEffects mNiftyAnimator = effect.getAnimator();
   mNiftyAnimator.setDuration(500);
   mNiftyAnimator.start(messageView);
  }
 }
}

 private void resetPattern() {
 patternView.clearPattern();
 patternView.enableInput();
}

 /**
     * 退出到登陆界面
     */
    private void exitToLogin() {
        ApiClient.getInstance().clearAllSession();
        SettingManager.getInstance().clearLocks();
        // The broadcast action is the package name plus ".ExitListenerReceiver", built the same
        // way in LockHomeActivity and LockLoginActivity.
        Intent intent_reciver = new Intent(getActivity().getPackageName()+".ExitListenerReceiver");
        getActivity().sendBroadcast(intent_reciver);
        final Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);


    }


}

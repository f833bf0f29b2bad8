/*
 * Two-step screen that sets a new gesture lock. In step 1, each added cell is shown on the
 * snapshot bar as grid numbers 1 to 9. A finished pattern of at least four cells is copied into
 * firstPattern, and the screen moves to step 2. In step 2, the same pattern must be drawn again. A
 * match stores it as the primary lock code, sets the secondary code to "true" and closes the
 * screen. A mismatch shows an error and stays in step 2 with the first pattern kept.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.common.GuesturLockSnapshotBar;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码
 */
public class LockGuestureSetActivity extends BaseCompatActivity implements LockPatternListener {



 //状态：输入、确认
 private int step;
 /**
  * Small preview of the grid that shows the points selected while the first pattern is drawn.
  */
 private GuesturLockSnapshotBar snapshotBar;
 /**
  * Null while the first pattern is still being drawn; once set, the next full pattern is treated
  * as the confirmation.
  */
 private List<Cell> firstPattern;
 private TextView messageView;
 /**
  * Reused list of 1-to-9 point numbers; it is cleared and refilled on every added cell.
  */
 private List<Integer> selectedPoints = new ArrayList<>();
 private boolean confirmed = false;
 private LockPatternView patternView;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
 setContentView(2130968760);
 patternView = (LockPatternView) findViewById(R.id.lock_pattern);
 snapshotBar = (GuesturLockSnapshotBar) findViewById(R.id.setpwd_snapshot_bar);
 messageView = (TextView) findViewById(R.id.setpwd_message_info);
 patternView.setOnPatternListener(this);
 step = 1;
 updateStep();
 }

@Override
public void onPatternStart() {
	Log.d("LockSetupActivity", "onPatternStart");
}

 @Override
 public void onPatternCleared() {
	Log.d("LockSetupActivity", "onPatternCleared");
 }

 @Override
 public void onPatternCellAdded(List<Cell> pattern) {
  // The preview follows only the first drawing, so in step 2 it keeps showing the first pattern.
  if (step == 1)
  {
   recordSelection(pattern);
   snapshotBar.setSelectedPoints(selectedPoints);
   snapshotBar.invalidate();
  }
	Log.d("LockSetupActivity", "onPatternCellAdded");
 }
 @Override
 public void onPatternDetected(List<Cell> pattern) {
  Log.d("LockSetupActivity", "onPatternDetected");
  // Patterns with fewer than four cells are rejected in either step without changing step or
  // firstPattern; for example, a three-cell confirmation leaves the first pattern in place.
  if(pattern.size() <4) {
   CommonUtils.showToast(this, Toast.LENGTH_SHORT, ResourceUtils.getString(2131166141), 1);
   patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
   return;
  }
  if (firstPattern== null)
  {

   // A copy of the list the view passes in is stored, so the saved first pattern is its own list.
   firstPattern =  new ArrayList<>(pattern);
   step = 2;
   updateStep();
   return;
  } else
  {
   // List.equals compares the cells pairwise in order, so the same cells drawn in another order do
   // not count as a match.
   if (firstPattern.equals(pattern))
   {
    saveAndFinish();
  } else
   {
    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    messageView.setText(ResourceUtils.getString(2131166138));
    messageView.setTextColor(ResourceUtils.getColor(2131492968));

    Effectstype effect = Effectstype.Shake;
    BaseEffects mNiftyAnimator = effect.getAnimator();
    mNiftyAnimator.setDuration(600);
    mNiftyAnimator.start(messageView);
  }
 }

}

 private void recordSelection(List<Cell> pattern) {
  selectedPoints.clear();
  // 行列转换为1到9的点序号
  for(Cell p : pattern)
  {
   // Turns the row and column into a number from 1 to 9 for a three-column grid: row 0, column 0
   // gives 1; row 1, column 2 gives 1*3+2+1 = 6; row 2, column 2 gives 9.
   selectedPoints.add(p.row* 3 + p.column+1);
  }
 }

 private void updateStep()
 {
  switch(step)
  {
   case 1://first step, setup
    // Entering step 1 discards any first pattern, so the next finished drawing starts a new setup.
    firstPattern = null;
    confirmed  = false;
    patternView.clearPattern();
    patternView.enableInput();
    break;
   case 2://confirm
    messageView.setText(ResourceUtils.getString(2131166131));

    Effectstype effect = Effectstype.Shake;
    BaseEffects mNiftyAnimator = effect.getAnimator();
    mNiftyAnimator.setDuration(600);
    mNiftyAnimator.start(messageView);
    // Clears the first drawing from the grid and takes input again, so the user draws the
    // confirmation on an empty grid.
    patternView.clearPattern();
    patternView.enableInput();
    break;
  }
 }

 private void saveAndFinish() {
  // The stored form comes from patternToString, the same form the login and edit screens compare
  // against.
  SettingManager.getInstance().setPrimaryLockCode(LockPatternView.patternToString(firstPattern));
  // The string "true" is what LockHomeAdapter reads to show its switch as on.
  SettingManager.getInstance().setSecondaryLockCode("true");

  finish();
 }



}

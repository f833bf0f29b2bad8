/*
 * Forwards each change of the gesture-lock switch to the adapter's openGestureLock with the new
 * checked state.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.widget.CompoundButton;

class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final HomeSettingAdapter owner;

    LockSwitchListener(HomeSettingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.openGestureLock(isChecked);
    }
}

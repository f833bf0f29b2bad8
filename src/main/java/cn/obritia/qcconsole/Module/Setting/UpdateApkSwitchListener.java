/*
 * On any change the update switch hides itself, then forwards the state to startApkDownload, which
 * acts only on true. The switch comes back only when the row is rebound.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.view.View;
import android.widget.CompoundButton;

class UpdateApkSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final HomeSettingAdapter owner;

    UpdateApkSwitchListener(HomeSettingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setVisibility(View.GONE);
        owner.startApkDownload(isChecked);
    }

}

/*
 * Handles a toggle on a notification row, taking the row type from the switch tag. The receive
 * switch sets itself plus the sound and vibrate options together. Any other switch takes effect
 * only while the cached receive entry is true, and otherwise shows a toast. The list is refreshed
 * after every toggle, so each switch is rebuilt from the cache: turning sound on while receive is
 * off leaves the cache unchanged, and the rebind shows sound unchecked again.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.widget.CompoundButton;
import android.widget.Toast;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationSettingAdapter owner;

    NotificationSwitchListener(NotificationSettingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final String type = (String) buttonView.getTag();
        if ("notification_set_receive".equals(type)) {
            owner.setNotificationOption(type, isChecked);
            owner.setNotificationOption("notification_set_sound", isChecked);
            owner.setNotificationOption("notification_set_vibrate", isChecked);
        } else {
            final boolean isReceiveNotifyOpen = SettingManager.getInstance().isCacheTrue("notification_set_receive");
            if (isReceiveNotifyOpen) {
                owner.setNotificationOption(type, isChecked);
            } else {
                Toast.makeText(owner.getContext(), ResourceUtils
                        .getString(R.string.please_open_accept_notifications_first), Toast.LENGTH_SHORT).show();
            }
        }
        owner.activity.adapter.notifyDataSetChanged();
    }
}

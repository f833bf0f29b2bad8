/*
 * Builds the notification settings list, where every row gets a switch whose checked state comes
 * from the SettingManager cache entry named by the row's type. The type is stored as the switch's
 * tag, so the shared NotificationSwitchListener knows which row changed and calls
 * setNotificationOption. That method writes the cache entry as "true" or "false" and sets the
 * matching PushAgent option. The next bind reads that same cache entry, so the cache decides what
 * the list shows after notifyDataSetChanged.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Map;

public class NotificationSettingAdapter extends BuzTypeAdapter {

    /**
     * Owning screen: its application context gets the PushAgent, and NotificationSwitchListener
     * reaches its adapter through this field to refresh the list.
     */
    final SettingNotificationActivity activity;

    public NotificationSettingAdapter(SettingNotificationActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    /**
     * Same switch builder as on the home screen: holo drawables and a minimum width from API 16,
     * otherwise a plain 40dp width. The params set here are replaced when the switch is added.
     */
    private Switch createSwitch() {
        Switch aSwitch = new Switch(getContext());
        if (Build.VERSION.SDK_INT >= 16) {
            aSwitch.setSwitchMinWidth(QcViewUtil.dpToPx(getContext(), 40.0F));
            aSwitch.setThumbDrawable(ResourceUtils.getDrawable(R.drawable.ic_switch_thumb_holo_light));
            aSwitch.setTrackDrawable(ResourceUtils.getDrawable(R.drawable.ic_switch_track_holo_light));
        } else {
            aSwitch.setWidth(QcViewUtil.dpToPx(getContext(), 40.0F));
        }
        aSwitch.setLayoutParams(new RelativeLayout.LayoutParams(QcViewUtil.dpToPx(getContext(), 40.0F), QcViewUtil.dpToPx(getContext(), 25.0F)));
        return aSwitch;
    }

    /**
     * The cache is written for any type, but only the sound, vibrate and receive types also change
     * a PushAgent setting. For example, type "notification_set_sound" with isChecked false stores
     * "false" under that key and calls setNotificationPlaySound(2).
     */
    final void setNotificationOption(String type, boolean isChecked) {
        PushAgent mPushAgent = PushAgent.getInstance(activity.getApplicationContext());
        if (!isChecked) {
            SettingManager.getInstance().putCache(type, "false");
            if ("notification_set_sound".equals(type)) {
                mPushAgent.setNotificationPlaySound(2);
            } else if ("notification_set_vibrate".equals(type)) {
                mPushAgent.setNotificationPlayVibrate(2);
            } else if ("notification_set_receive".equals(type)) {
                // Off sets a no-disturb window from 23:00 to 07:00.
                mPushAgent.setNoDisturbMode(23, 0, 7, 0);
            }
        } else {
            SettingManager.getInstance().putCache(type, "true");
            if ("notification_set_sound".equals(type)) {
                mPushAgent.setNotificationPlaySound(0);
            } else if ("notification_set_vibrate".equals(type)) {
                mPushAgent.setNotificationPlayVibrate(0);
            } else if ("notification_set_receive".equals(type)) {
                // On passes all zeros, which turns the no-disturb window off.
                mPushAgent.setNoDisturbMode(0, 0, 0, 0);
            }
        }
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            setInflater(LayoutInflater.from(getContext()));
            convertView = getInflater().inflate(R.layout.activity_setting_home_item, null, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.tv_desc);
        Map dataMap = (Map) getItem(position);
        textView.setText((String) dataMap.get("desc"));

        String type = (String) dataMap.get("type");

        // Every row here is a switch row, so the arrow is always hidden.
        convertView.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
        // A recycled row keeps the switch of its last bind: drop it so switches don't stack.
        itemLayout.removeView(itemLayout.findViewById(R.id.item_switch));
        Switch secondarySlideSwitch = createSwitch();
        secondarySlideSwitch.setId(R.id.item_switch);
        RelativeLayout.LayoutParams lParamsSwitch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParamsSwitch.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lParamsSwitch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lParamsSwitch.rightMargin = QcViewUtil.dpToPx(getContext(), 16.0F);
        // The checked state is restored before the listener is attached, so binding a row never
        // triggers setNotificationOption.
        if (SettingManager.getInstance().isCacheTrue(type)) {
            secondarySlideSwitch.setChecked(true);
        }
        secondarySlideSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(NotificationSettingAdapter.this));
        // The tag carries the type to NotificationSwitchListener, which reads it back with getTag.
        secondarySlideSwitch.setTag(type);
        itemLayout.addView(secondarySlideSwitch, lParamsSwitch);

        if (Build.VERSION.SDK_INT >= 16) {
            convertView.setBackground(getContext().getResources().getDrawable(
                    R.drawable.material_list_item_background));
        }

        return convertView;
    }
}

/*
 * Builds the rows of the settings home list from maps holding "desc" and "type". Two row types get
 * a switch, and every other row stays a plain row with an arrow. The gesture-lock switch starts
 * checked when SettingManager's secondary lock code is "true", and through LockSwitchListener it
 * calls openGestureLock, which opens a lock screen on the owning activity. The update switch goes
 * through UpdateApkSwitchListener to startApkDownload. Because the list recycles rows, each bind
 * first removes or hides any switch left over from an earlier bind.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.service.DownApkService;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockEditActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockGuestureSetActivity;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.util.List;
import java.util.Map;

public class HomeSettingAdapter extends BuzTypeAdapter {

    final SettingHomeActivity activity;

    public HomeSettingAdapter(SettingHomeActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    /**
     * Builds a 40dp switch. From API 16 it also gets a minimum width and the holo thumb and track
     * drawables, and below that only a plain width. createItemView adds it with its own
     * wrap-content params, which replace the 40 by 25 dp params set here.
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
     * Only a switch turned on starts anything: it shows a toast and starts DownApkService through
     * the activity. Turning it off does nothing here.
     */
    final void startApkDownload(boolean isChecked) {
        if (isChecked) {
            CommonUtils.showToast(activity.getActivity(), Toast.LENGTH_SHORT, ResourceUtils.translate("umeng_common_start_download_notification"), 1);
            Intent iService = new Intent(activity.getActivity(), DownApkService.class);
            activity.startService(iService);
        }
    }

    /**
     * Turning the switch off opens LockEditActivity with a title extra, and turning it on opens
     * LockGuestureSetActivity. Both use request code 10, so the activity's result handling sees
     * the same code on either path.
     */
    final void openGestureLock(boolean isChecked) {
        if (!isChecked) {
            Intent intent = new Intent();
            intent.putExtra("itemTitle", ResourceUtils.getString(R.string.lock_guesture_close));
            intent.setClass(activity.getApplicationContext(), LockEditActivity.class);
            activity.startActivityForResult(intent, 10);

        } else {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), LockGuestureSetActivity.class);
            activity.startActivityForResult(intent, 10);
        }
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            setInflater(LayoutInflater.from(getContext()));
            convertView = getInflater().inflate(R.layout.activity_setting_home_item, null, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.tv_desc);
        // Each list item must be a Map. An item without "type" gives null, which matches neither
        // switch type and falls into the plain-row branch.
        Map dataMap = (Map) getItem(position);
        textView.setText((String) dataMap.get("desc"));

        String type = (String) dataMap.get("type");

        // 开启/关闭二次手势锁
        if ("safeset".equals(type)) {
            convertView.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
            RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);

            // A recycled row keeps the switch of its last bind: drop it so switches don't stack.
            itemLayout.removeView(itemLayout.findViewById(R.id.secondary_slide_switch));
            Switch secondarySlideSwitch = createSwitch();
            secondarySlideSwitch.setId(R.id.secondary_slide_switch);
            RelativeLayout.LayoutParams lParamsSwitch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is the value of RelativeLayout.TRUE, so these rules centre the switch vertically
            // and pin it to the right edge.
            lParamsSwitch.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            lParamsSwitch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lParamsSwitch.rightMargin = QcViewUtil.dpToPx(getContext(), 16.0F);
            // The checked state is set before the listener is attached, so restoring it on each
            // bind does not call openGestureLock.
            boolean isLock = "true".equals(SettingManager.getInstance().getSecondaryLockCode());
            if (isLock) {
                secondarySlideSwitch.setChecked(true);
            }
            secondarySlideSwitch.setOnCheckedChangeListener(new LockSwitchListener(HomeSettingAdapter.this));
            itemLayout.addView(secondarySlideSwitch, lParamsSwitch);
        } else if ("update_apk_to_last".equals(type)) {
            convertView.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
            RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);

            itemLayout.removeView(itemLayout.findViewById(R.id.item_switch));
            Switch secondarySlideSwitch = createSwitch();
            secondarySlideSwitch.setId(R.id.item_switch);
            RelativeLayout.LayoutParams lParamsSwitch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParamsSwitch.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            lParamsSwitch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lParamsSwitch.rightMargin = QcViewUtil.dpToPx(getContext(), 16.0F);
            // This switch always starts unchecked. Checking it hides it and starts the download
            // through UpdateApkSwitchListener.
            secondarySlideSwitch.setOnCheckedChangeListener(new UpdateApkSwitchListener(HomeSettingAdapter.this));
            itemLayout.addView(secondarySlideSwitch, lParamsSwitch);
        } else {
            // A recycled row may still hold a switch from a lock or update bind. Here it is only
            // hidden with GONE and the arrow is shown again, and the next switch-type bind removes
            // it by id.
            if (convertView.findViewById(R.id.secondary_slide_switch) != null) {
                convertView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.secondary_slide_switch).setVisibility(View.GONE);
            }
            if (convertView.findViewById(R.id.item_switch) != null) {
                convertView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.item_switch).setVisibility(View.GONE);
            }
        }
        // The list-item background is applied on API 16 and above. Older devices keep the
        // background from the inflated layout.
        if (Build.VERSION.SDK_INT >= 16) {
            convertView.setBackground(getContext().getResources().getDrawable(
                    R.drawable.material_list_item_background));
        }

        return convertView;
    }
}

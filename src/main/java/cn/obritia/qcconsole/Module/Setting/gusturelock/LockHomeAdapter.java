/*
 * Adapter for the lock home list. Every row is inflated anew and labeled from the activity's items
 * list. The row at position 2 also gets a Switch on its right side, turned on when the stored
 * secondary lock code is "true". Toggling the switch goes through SwitchCheckedListener to
 * saveSwitchState, which stores "true" or "false" in SettingManager.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.util.List;

public class LockHomeAdapter extends BuzTypeAdapter {
    final LockHomeActivity home;

    public LockHomeAdapter(final LockHomeActivity activity, Context context, List data) {
        super(context, data);
        home = activity;
    }

    /**
     * Builds the switch with custom thumb and track drawables on API 16 and up; older versions
     * only get a width.
     */
    private Switch createSwitch() {
        Switch b = new Switch(getContext());

        // setSwitchMinWidth, setThumbDrawable and setTrackDrawable only exist from API 16, so
        // older versions fall back to setWidth.
        if (Build.VERSION.SDK_INT >= 16) {
            b.setSwitchMinWidth(QcViewUtil.dpToPx(getContext(), 40.0F));
            b.setThumbDrawable(ResourceUtils.getDrawable(2130837828));
            b.setTrackDrawable(ResourceUtils.getDrawable(2130837832));
        } else {
            b.setWidth(QcViewUtil.dpToPx(getContext(), 40.0F));
        }
        // These 40 by 25 dp params are replaced when the switch is later added with its own
        // wrap-content params.
        RelativeLayout.LayoutParams swp = new RelativeLayout.LayoutParams(QcViewUtil.dpToPx(getContext(), 40.0F), QcViewUtil.dpToPx(getContext(), 25.0F));
        b.setLayoutParams(swp);
        return b;
    }

    final void saveSwitchState(boolean isChecked) {
        // Stores the boolean as the string "true" or "false", the same slot
        // LockGuestureSetActivity sets to "true" after saving a pattern.
        SettingManager.getInstance().setSecondaryLockCode(String.valueOf(isChecked));
    }


    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // The inflater is created once and then reused for later rows.
        if (getInflater() == null) {
            setInflater(LayoutInflater.from(getContext()));
        }

        // convertView is ignored and a new row is inflated each time, so the switch is never added
        // twice to a recycled row.
        convertView = getInflater().inflate(2130968762, null, false);

        TextView textView = (TextView) convertView.findViewById(R.id.home_text);
        textView.setText((String) home.items.get(position));

        // Only the third row, the lock on/off entry, gets a switch.
        if (position == 2) {
            RelativeLayout switchview = (RelativeLayout) convertView.findViewById(R.id.layout_item);
            Switch b = createSwitch();
            RelativeLayout.LayoutParams swp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            swp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            swp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            swp.rightMargin = QcViewUtil.dpToPx(getContext(), 16.0F);
            String checkState = SettingManager.getInstance().getSecondaryLockCode();

            // Any other stored value, null included, leaves the switch off.
            if ("true".equals(checkState)) {
                b.setChecked(true);
            }
            // The listener is attached after the initial setChecked, so showing the stored state
            // does not write it back.
            b.setOnCheckedChangeListener(new SwitchCheckedListener(LockHomeAdapter.this));
            switchview.addView(b, swp);
        }

        // View.setBackground only exists from API 16; below that the row keeps the layout's
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            convertView.setBackground(getContext().getResources().getDrawable(2130837768));
        }
        return convertView;
    }


}

/*
 * Notification settings screen: a two-entry list, for sound and for vibration, shown through
 * NotificationSettingAdapter. Entries use the same "desc"/"type" map shape as the settings home
 * list.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingNotificationActivity extends BaseCompatActivity {
	private ListView listView;
	private List<Object> items = null;
	NotificationSettingAdapter adapter = null;

	public SettingNotificationActivity() {
	}

	final Map buildItem(String desc, String type) {
		Map item = new ArrayMap();

		item.put("desc", desc);
		item.put("type", type);

		return item;
	}

	private void createResourceReceiver() {
		this.items = new ArrayList<Object>() {
			{
				add(SettingNotificationActivity.this.buildItem(ResourceUtils.getString(R.string.setting_sound_switch), "notification_set_sound"));
				add(SettingNotificationActivity.this.buildItem(ResourceUtils.getString(R.string.setting_vibration_switch), "notification_set_vibrate"));
			}
		};

		// The adapter receives this activity, a context and the entry list, whose types are
		// "notification_set_sound" and "notification_set_vibrate".
		this.adapter = new NotificationSettingAdapter(this, this.getBaseContext(), this.items);
		this.listView = (ListView) findViewById(R.id.main_content_list);
		this.listView.setAdapter(this.adapter);

		// Asks the list's parent not to intercept touches, so the list keeps the gestures it
		// starts.
		this.listView.getParent().requestDisallowInterceptTouchEvent(true);
		this.listView.setOnTouchListener(new NotificationTouchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_notification);
		super.setToolbarTitle(CommonUtils.getString3(R.string.notification_setting));
		// Runs after setContentView, because it looks up main_content_list in this layout.
		this.createResourceReceiver();

	}
}

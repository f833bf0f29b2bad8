/*
 * Settings home screen: a list of six fixed entries, a version label and a logout button. An
 * update entry is added when the server's update info allows it. Each entry is a map of "desc"
 * (the shown text) and "type" (the key that SettingItemClickListener switches on). Logout runs as
 * a chain: showLogoutDialog, then LogoutConfirmListener, then an optional device removal request,
 * then logout(), whose session info request hands off to LogoutResponseCallback.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingHomeActivity extends BaseCompatActivity {
	private ListView listView;
	/**
	 * Package visible so SettingItemClickListener can map a clicked position to its entry; the
	 * adapter shows this same list, so the positions match.
	 */
	List<Object> items = null;
	private HomeSettingAdapter adapter = null;

	 public SettingHomeActivity() {}

	final Map buildItem(String desc, String type) {
		Map item = new ArrayMap();

		item.put("desc", desc);
		item.put("type", type);

		return item;
	}

	private void createResourceReceiver() {
		this.items = new ArrayList<Object>() {
			{
				add(SettingHomeActivity.this.buildItem(ResourceUtils.getString(R.string.setting_feedback), "feedback"));
				add(SettingHomeActivity.this.buildItem(ResourceUtils.getString(R.string.notification_setting), "notifycation_set"));
				add(SettingHomeActivity.this.buildItem(ResourceUtils.getString(R.string.check_network), "network_check"));
				add(SettingHomeActivity.this.buildItem(ResourceUtils.getString(R.string.setting_help_center), "helpdoc"));
				add(SettingHomeActivity.this.buildItem(ResourceUtils.getString(R.string.run_api_daily), "daily"));
				add(SettingHomeActivity.this.buildItem(ResourceUtils.getString(R.string.setting_security_set), "safeset"));
			}
		};
		JSONObject appUpdateInfo = AppConfig.getApkUpdate();
		try {
			Integer server_update_version = Integer.parseInt(JsonHelper.getStringOrEmpty(appUpdateInfo, "update_version"));
			Integer server_support_min_sdk = Integer.parseInt(JsonHelper.getStringOrEmpty(appUpdateInfo, "support_min_sdk"));
			// Example: update_version 27, support_min_sdk 19, device SDK 21 and local versionCode
			// 26 add the entry; a local versionCode of 27 does not.
			if (android.os.Build.VERSION.SDK_INT >= server_support_min_sdk) {
				int verCode = InitApplication.getInstance().getApplicationContext()
						.getPackageManager()
						.getPackageInfo(InitApplication.getInstance().getApplicationContext().getPackageName(), 16384).versionCode; //本地版本
				if (verCode < server_update_version) {
					this.items.add(this.buildItem(ResourceUtils.getString(R.string.update_to_last), "update_apk_to_last"));
				}
			}
		} catch (Exception ex2) {
			// missing or invalid update info: no update entry
		}

		this.adapter = new HomeSettingAdapter(this, this.getBaseContext(), this.items);
		this.listView = (ListView) findViewById(R.id.main_content_list);
		this.listView.setAdapter(this.adapter);

		// Asks the list's parent not to intercept touches, so the list keeps the gestures it
		// starts.
		this.listView.getParent().requestDisallowInterceptTouchEvent(true);
		this.listView.setOnTouchListener(new ListTouchListener(this));
		this.listView.setOnItemClickListener(new SettingItemClickListener(this));
	}

	final void showLogoutDialog() {
		// Yes/no dialog; LogoutConfirmListener acts only on the positive button.
		QcViewUtil.showYesNoDialog(ResourceUtils.getString(R.string.logout_msg), this.getActivity(), new LogoutConfirmListener(this));
	}

	final void logout() {
		// Final step of the logout. When the session info answers, LogoutResponseCallback ends the
		// sessions and leads to the guide screen.
		ApiClient.getInstance().requestSessionInfo(new LogoutResponseCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 redraws the list from the adapter.
		if (requestCode == 10) {
			this.adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_home);
		super.setToolbarTitle(CommonUtils.translate("action_settings"));
		TextView vercode = (TextView) findViewById(R.id.setting_version);
		// The version label appends the literal "2.6" rather than reading the package's version.
		vercode.setText(ResourceUtils.getString(R.string.register_tip_remark_version) + "2.6");
		findViewById(R.id.setting_logout).setOnClickListener(new LogoutClickListener(this));
		this.createResourceReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

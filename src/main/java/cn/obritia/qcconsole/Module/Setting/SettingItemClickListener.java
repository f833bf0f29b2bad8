/*
 * Routes a tap on a settings entry to a screen chosen by the entry's "type". By default it opens
 * SettingWebviewActivity with the entry's text as title. Some types give that screen a page URL;
 * others replace it with a native screen. The update entry starts nothing here.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Login.GuideActivity;
import cn.obritia.qcconsole.Module.MsgCenter.Ticket.OpenTicketActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockGuestureSetActivity;
import cn.obritia.qcconsole.Module.Setting.gusturelock.LockHomeActivity;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.Map;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingHomeActivity activity;

	SettingItemClickListener(SettingHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes activity.items directly, the same list the adapter shows.
		Map m = (Map)this.activity.items.get(position);
		String type = (String)m.get("type");
		if (!"update_apk_to_last".equals(type)) {
			Intent intent = new Intent();
			// This is the default target; a type with no case below still opens the web view, but
			// without a pageUrl extra.
			intent.setClass(activity.getApplicationContext(), SettingWebviewActivity.class);
			intent.putExtra("itemTitle", (String)m.get("desc"));
			switch (type) {
				case "feedback": //open ticket activity

					intent.putExtra("pageFrom", "setting");
					intent.setClass(InitApplication.getInstance().getApplicationContext(), OpenTicketActivity.class);

					break;
				case "notifycation_set":
					intent.putExtra("pageFrom", "setting");
					intent.setClass(InitApplication.getInstance().getApplicationContext(), SettingNotificationActivity.class);
					break;
				// Types that keep the web view only add the page to load.
				case "helpdoc":
					intent.putExtra("pageUrl", "https://docs.console.example/index.html");
					break;
				case "connectus":
					intent.putExtra("pageUrl", "https://www.console.example/about/contact_us");
					break;
				case "daily":
					intent.putExtra("pageUrl", "https://log.console.example/");
					break;
				case "network_check":
					intent.setClass(activity.getApplicationContext(), NetworkCheckActivity.class);
					intent.putExtra("pageFrom", "setting");
					// This screen also receives its title under Constants.TOOLBAR_TITLE, besides
					// itemTitle.
					intent.putExtra(Constants.TOOLBAR_TITLE, ResourceUtils.getString(R.string.check_network));
					break;
				case "guid":
					intent.setClass(activity.getApplicationContext(), GuideActivity.class);
					intent.putExtra("pageFrom", "setting");
					break;
				case "safeset":
					String localLocks = SettingManager.getInstance().getPrimaryLockCode();
					// With no primary lock code stored the lock set screen opens; with one, the
					// lock home screen opens.
					if (TextFormatUtil.isEmpty(localLocks)) {
						intent.setClass(activity.getApplicationContext(), LockGuestureSetActivity.class);
					} else {
						intent.setClass(activity.getApplicationContext(), LockHomeActivity.class);
					}

					intent.putExtra("pageFrom", "setting");
					break;
			}

			this.activity.startActivity(intent);
		}
	}
}

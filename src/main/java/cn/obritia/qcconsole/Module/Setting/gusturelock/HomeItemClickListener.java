/*
 * Item click handler for the lock home list, dispatching on row position. Row 0 opens
 * LockEditActivity with that row's label as the "itemTitle" extra. Row 1 shows a confirm dialog
 * whose RemoveDeviceClickListener removes the device and then logs out.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final LockHomeActivity home;

	HomeItemClickListener(final LockHomeActivity home){
		this.home = home;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions follow the order of home.items; row 2, the switch row, has no case, so
		// clicking it does nothing here.
		switch (position) {
		case 0:
			//重设手势密码
			final Intent intent_edit = new Intent();
			intent_edit.putExtra("itemTitle", (String) home.items.get(position));
			intent_edit.setClass(home.getApplicationContext(), LockEditActivity.class);
			home.startActivity(intent_edit);
			break;
		// The dialog listener keeps this handler so that it can later reach home.logout().
		case 1:
			//退出

			QcViewUtil.showConfirmDialog(ResourceUtils.getString(2131165835), home.getActivity(), new RemoveDeviceClickListener(HomeItemClickListener.this));


			break;
		}
	}
}

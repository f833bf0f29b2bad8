/*
 * Forwards list taps to the owner's current operator. Position 0 and positions past the adapter's
 * count are ignored, so those taps select nothing.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ItemListController owner;

	ItemClickListener(ItemListController itemlistcontroller) {
		owner = itemlistcontroller;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		if (i > 0 && i <= owner.listView.getAdapter().getCount()) {
			owner.operator.onItemSelected(adapterview, view, i, l);
		}
	}
}

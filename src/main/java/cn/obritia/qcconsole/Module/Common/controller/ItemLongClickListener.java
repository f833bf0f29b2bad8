/*
 * Long-press handler. For positions 1 through the adapter's count, it reads the adapter item as a
 * JSONObject, passes it to dispatchAction and consumes the event. For other positions it returns
 * false, so the press is not consumed.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final ItemListController owner;

	ItemLongClickListener(ItemListController itemlistcontroller) {
		owner = itemlistcontroller;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
		if (i <= 0 || i > owner.listView.getAdapter().getCount())
			return false;
		JSONObject jsonobject = (JSONObject) owner.listView.getAdapter().getItem(i);
		owner.dispatchAction(jsonobject);
		return true;
	}
}

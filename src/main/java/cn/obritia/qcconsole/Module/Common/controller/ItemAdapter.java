/*
 * Adapter set with an empty list before an operator binds its own data. createItemView returns
 * null for every position.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;

import java.util.List;

class ItemAdapter extends BuzTypeAdapter {
	final ItemListController owner;

	ItemAdapter(ItemListController itemlistcontroller, Context context, List list) {
		super(context, list);
		owner = itemlistcontroller;
	}

	@Override
	public View createItemView(int i, View view, ViewGroup viewgroup) {
		return null;
	}
}

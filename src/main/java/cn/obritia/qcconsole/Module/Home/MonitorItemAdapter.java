/*
 * Renders resource items on the overview list. Detail rows come from BuzConfigHelper's "list" view
 * for the item's Constants.BUZ_TYPE. Items with data_type "50" use their own layout, filled
 * through an EmptyStateAdapter. The first bind of an item that has no progress state marks it
 * "loading" and starts a usage query through itemController, so later binds of the same object do
 * not query again.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.EmptyStateAdapter;
import cn.obritia.qcconsole.Module.Common.adapter.ResourceItemAdapter;
import cn.obritia.qcconsole.Module.Common.widget.common.MonitorRectTextBar;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorItemAdapter extends ResourceItemAdapter {
	final AllOverviewFragment fragment;

	public MonitorItemAdapter(AllOverviewFragment frag,Context context, List<Object> items,
			boolean isShowEmptyState) {
		super(context, items, isShowEmptyState);
		fragment = frag;
	}

	/**
	 * A new EmptyStateAdapter with an empty list is built only to use its renderDetail on the
	 * custom layout.
	 */
	private void bindCustomView(View view, JSONObject json) {
		EmptyStateAdapter adapter = new EmptyStateAdapter(getContext(),
				new ArrayList<Object>());
		adapter.renderDetail(view, json);
	}

	@Override
	public MonitorRectTextBar createProgressBar(JSONObject item) {
		String type = JsonHelper.getStringOrEmpty(item, Constants.BUZ_TYPE);
		MonitorRectTextBar monitorBar = new MonitorRectTextBar(getContext());
		monitorBar
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		if ("eip".equals(type)
				|| "loadbalancer".equals(type)
				|| "router".equals(type)) {
			// eip, loadbalancer and router bars get explicit widths of 50, 50 and 49; other types
			// keep the bar's defaults.
			monitorBar.setWidths(50, 50, 49);
		}
		return monitorBar;
	}

	@Override
	public void bindDetail(LinearLayout detail, JSONObject item) {

		String type = JsonHelper.getStringOrEmpty(item, Constants.BUZ_TYPE);
		String state = JsonHelper.getStringOrEmpty(item,
				Constants.PROGRESS_STATUE);
		// The state is written before the query starts, so binding the row again while the query
		// runs finds "loading" and skips a second request.
		if (TextFormatUtil.isEmpty(state)) {
			JsonHelper.putJsonQuietly(item, Constants.PROGRESS_STATUE,
					"loading");
			itemController.queryUsageDetail(type, "list", item);
		}

		JSONArray rows = BuzConfigHelper.getViewRows(type, "list");
		// Types with no "list" rows configured get no detail rows.
		if (rows == null) {
			return;
		}

		for (int index = 0; index < rows.length(); index++) {
			JSONObject row = JsonHelper.getJsonObjectAt(rows, index);
			String valueContent = BuzConfigHelper.formatValues(type,item,
					JsonHelper.getJsonArrayField(row, "column_values"), "， ");

			// Rows whose formatted value is empty are left out, not shown with a blank value.
			if (TextFormatUtil.isEmpty(valueContent)) {
				continue;
			}

			String rowTitle = JsonHelper.getStringOrEmpty(row, "row_name");
			String type_item = JsonHelper.getStringOrEmpty(row, "attribute_id");
			// Values accepted by hasMatch or isValidIp use the "event" style; other values use the
			// style normalized from the row's attribute_id.
			if (CommonUtils.hasMatch(valueContent)) {
				addRow(detail, rowTitle, valueContent, "event");
			} else if (CommonUtils.isValidIp(valueContent)) {
				addRow(detail, rowTitle, valueContent, "event");
			} else {
				addRow(detail, rowTitle, valueContent,
						QcViewUtil.normalizeTextStyle(type_item));
			}
		}
	}

	@Override
	public String getItemKey(JSONObject item) {
		String type = JsonHelper.getStringOrEmpty(item, Constants.BUZ_TYPE);
		return BuzConfigHelper.resolveResourceId(type, item);
	}

	@Override
	public String getStatusKey(JSONObject item) {
		String type = JsonHelper.getStringOrEmpty(item, Constants.BUZ_TYPE);
		return BuzConfigHelper.getNameKey(type);
	}

	@Override
	public View createItemView(int index, View reuse, ViewGroup parent) {

		View view;
		JSONObject item = (JSONObject) getItem(index);
		String type = JsonHelper.getStringOrEmpty(item, "data_type");
		// Rows with data_type "50" ignore the reuse view and inflate a new layout each time; all
		// other rows use the superclass view.
		if ("50".equals(type)) {
			view = LayoutInflater.from(this.getContext()).inflate(
					2130968740, null, false);
			LinearLayout detail = (LinearLayout) view
					.findViewById(R.id.detail_content);
			bindCustomView(detail, item);
		} else {
			view = super.createItemView(index, reuse, parent);
		}

		return view;
	}

	@Override
	public void onBuzTypeChange() {
		// A business-type change clears the superclass key map by passing null.
		super.setKeyMap((Map) null);
	}

}

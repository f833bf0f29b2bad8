/*
 * Loads snapshot data for a storage list and for a single-snapshot detail view by building
 * DescribeSnapshots requests. bindList stores the context and list view on the base handler, asks
 * for the snapshots of one resource and hands the reply to SnapshotRefreshCallback. showDialog
 * treats its cmd argument as a snapshot id and hands the reply to SnapshotDetailCallback, which
 * uses collectSnapshots and shows the first snapshot. Both request builders filter by the same
 * three statuses.
 */
package cn.obritia.qcconsole.Module.Storage.Snapshot.handler;

import android.content.Context;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快照页面数据Handler
 */
public class SnapshotDataHandler extends BuzDefaultDataHanlder {

	/**
	 * 构建快照查询参数
	 * 
	 * @param parmid
	 *            非空时以首个 id 作为 resource_id
	 * @param fetchAll
	 *            true 时 snapshot_type 为 1，否则为 0
	 * @return 请求参数
	 */
	public static Map<String, Object> buildSnapshotQueryParams(String cmd, List<String> parmid,
			boolean fetchAll) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(Constants.ACTION, "DescribeSnapshots");
		// Results are limited to pending, available and suspended snapshots; a new list is built
		// on each call.
		List<String> ststus = new ArrayList<String>() {
			{
				add("pending");
				add("available");
				add("suspended");
			}
		};
		map.put(Constants.STATUS_KEY, ststus);
		if (fetchAll) {
			map.put("snapshot_type", "1");
		} else {
			map.put("snapshot_type", "0");
		}

		map.put(Constants.VERBOSE, "1");

		// A non-null list must hold at least one id, since get(0) is read; any further ids are
		// ignored.
		if (parmid != null) {
			map.put("resource_id", parmid.get(0));
		}

		return map;
	}

	/**
	 * 按快照 id 列表构建快照查询参数
	 * 
	 * @param parmid
	 *            待查询的快照 id 列表
	 * @param fetchAll
	 *            true 时 snapshot_type 为 1，否则为 0
	 * @return 请求参数
	 */
	public static Map<String, Object> buildSnapshotsByIdParams(String cmd, List<String> parmid,
			boolean fetchAll) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(Constants.ACTION, "DescribeSnapshots");
		List<String> ststus = new ArrayList<String>() {
			{
				add("pending");
				add("available");
				add("suspended");
			}
		};
		map.put(Constants.STATUS_KEY, ststus);
		if (fetchAll) {
			map.put("snapshot_type", "1");
		} else {
			map.put("snapshot_type", "0");
		}

		map.put(Constants.VERBOSE, "1");

		// Unlike buildSnapshotQueryParams, the whole id list goes under "snapshots", so the query
		// selects snapshots by id rather than by resource.
		if (parmid != null) {
			map.put("snapshots", parmid);
		}
		return map;
	}

	// 给 snapshot_set 中的每个快照加上标题图标后放入列表
	public static void collectSnapshots(JSONObject result, List listData) {

		JSONArray jsonArray = CommonUtils.getJsonArray(result, "snapshot_set");
		if (jsonArray != null) {
			// One label, read once before the loop, is written into the TITLE_ICON field of every
			// item.
			String iconTitle = ResourceUtils.getString(R.string.nic_nic);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = CommonUtils.getJsonObjectAt(jsonArray, i);
				JsonHelper.putJsonQuietly(item, Constants.TITLE_ICON, iconTitle);
				// Items are appended in array order after any entries already in listData; a null
				// array adds nothing.
				listData.add(item);
			}
		}
	}

	@Override
	public void bindList(Context context, ListView listView, String cmd, List<String> params) {
		// Context and list view are set before the request is sent, so they are already stored
		// when the reply reaches onDataLoaded.
		super.setContext(context);
		super.setListView(listView);
		// fetchAll is true, so snapshot_type is "1"; if params is non-null, its first entry
		// becomes resource_id.
		Map<String, Object> map = buildSnapshotQueryParams(cmd, params, true);
		ApiClient.getInstance().callApi(map, new SnapshotRefreshCallback(this));
	}

	@Override
	public void showDialog(Context context, String cmd, String title, String msg, String ok) {
		super.setContext(context);
		// cmd carries a single snapshot id here, wrapped in a one-element list for the by-id
		// query.
		List<String> snapshotIds = new ArrayList<String>();
		snapshotIds.add(cmd);
		Map<String, Object> map = buildSnapshotsByIdParams(null, snapshotIds, true);
		// The detail callback keeps this handler so it can read the stored context and call
		// showInfo.
		ApiClient.getInstance().callApi(map, new SnapshotDetailCallback(this));
	}
}

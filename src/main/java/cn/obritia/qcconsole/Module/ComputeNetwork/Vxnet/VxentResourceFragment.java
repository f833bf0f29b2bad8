/*
 * Lists the resources attached to one VxNet in a pull-to-refresh list. onCreateView reads the
 * VxNet ID from the arguments, creates the resources list, sends the first request and wires the
 * ListView to a ResourceAdapter and an ItemClickHandler. Each request's ResourceListCallback
 * clears or extends that list and calls onResourcesLoaded. The list is shared by reference between
 * the fragment, adapter, click handler and callback.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VxentResourceFragment extends BasePullRefreshSupport4Fragment {

	private ListView listView;
	private String vxnetId;
	private ResourceAdapter adapter;
	List<Object> resources;

	private void initRefreshView(View v) {
		listView = (ListView) v.findViewById(R.id.listView);
		// The adapter holds this same list object, so later adds and clears appear once
		// notifyDataSetChanged is called.
		adapter = new ResourceAdapter(this, getActivity(), resources, false);
		listView.setAdapter(adapter);
		getCompatActivity().setListEmptyView(listView);
		listView.setOnItemClickListener(new ItemClickHandler(this));
	}

	@Override
	public void loadData() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		requestResources(vxnetId);
	}

	/**
	 * The offset is set to pageIndex and the limit to pageSize, both from the base fragment;
	 * verbose is fixed at 0.
	 */
	private void requestResources(String vxnetId) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(Constants.ACTION, "DescribeVxnetResources");
		m.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
		m.put(Constants.OFFSET, "" + pageIndex);
		m.put(Constants.LIMIT, "" + pageSize);
		m.put(Constants.VERBOSE, "0");
		m.put("vxnet", vxnetId);
		ApiClient.getInstance().callApi(m, new ResourceListCallback(this));

	}

	/**
	 * Each entry gets a translated type under Local_Type and an icon font under TITLE_ICON, then
	 * is appended; the whole list is sorted by create_time and the adapter refreshed.
	 */
	void onResourcesLoaded(JSONObject result) {
		JSONArray resourcesJson = CommonUtils.getJsonArray(result,
				"vxnet_resource_set");
		logDebug(resourcesJson.toString());
		if (result != null) {
			for (int i = 0; i < resourcesJson.length(); i++) {
				JSONObject o = CommonUtils.getJsonObjectAt(resourcesJson, i);
				String resType = JsonHelper.getStringOrEmpty(o,
						"resource_type");
				JsonHelper.putJsonQuietly(o, "Local_Type",
						CommonUtils.translate(resType));
				JsonHelper.putJsonQuietly(o, Constants.TITLE_ICON,
						AppConfig.getFontByType(resType));
				resources.add(o);
			}
			CommonUtils.sortListByField(resources, "create_time");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the resource ID is passed on; the controller gets an empty string and nulls for the
	 * other arguments.
	 */
	void openResource(JSONObject resource) {
		String resId = JsonHelper.getStringOrEmpty(resource,
				"resource_id");

		ItemListController.getInstance().performOperation(getContext(),
				resId, "", null,null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_pullrefresh_listview,
				container, false);
		vxnetId = getArguments().getString(Constants.RESOURCE_ID);
		// Created here, before requestResources and initRefreshView, because both the callback and
		// the adapter use it.
		resources = new ArrayList<Object>();
		requestResources(vxnetId);
		initRefreshView(v);
		return v;
	}

}

/*
 * Lists, per zone and resource type, how many resources are suspended. onCreateView splits a
 * backtick-separated zoneKey argument into zones and sends one GetResourceSummary request per
 * zone, each handled by SuspendedZoneCallback. The summaries map holds responses by zone.
 * refreshList parses them only once every zone has an entry, then sorts rows with
 * SuspendedTypeComparator and refreshes the adapter.
 */
package cn.obritia.qcconsole.Module.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuspendedFragment extends BaseSupport4Fragment {


    private ListView listView;
    private List<Object> items;
    private SuspendedAdapter adapter;

    /**
     * This stays empty when the argument is blank. Then no request is sent, and refreshList sees 0
     * zones against 0 summaries.
     */
    private String[] zoneKeys = {};

    /**
     * Zone key to summary response; its size tells refreshList how many zones have answered.
     */
    Map<String, JSONObject> summaries = new HashMap();

    /**
     * With keys "a`b", the first answer gives 1 summary against 2 zones, so nothing is parsed yet.
     * A key listed twice takes one map slot, so the counts never match. Sorting and notifying run
     * on every call.
     */
    final void refreshList() {
        // parse once every zone has answered
        if (zoneKeys.length == summaries.size()) {
            for (String zoneKey : zoneKeys) {
                parseSummary(zoneKey, summaries.get(zoneKey));
            }
        }

        Collections.sort(items, new SuspendedTypeComparator(this));
        adapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);

        adapter = new SuspendedAdapter(this, getActivity(), items);
        listView.setAdapter(adapter);
        getCompatActivity().setListEmptyView(listView);
    }

    /**
     * Adds one row per resource type with a non-zero suspended count. Types without a
     * status_summary, or with zero suspended, are skipped.
     */
    private void parseSummary(String zoneKey, JSONObject data) {
        if (data != null) {
            JSONArray summarySet = CommonUtils.getJsonArray(data, "resource_summary_set");
            if (summarySet == null) return;
            for (int i = 0; i < summarySet.length(); i++) {
                Map statusType = new HashMap();
                JSONObject item = CommonUtils.getJsonObjectAt(summarySet, i);
                JSONObject statusSummary = CommonUtils.getJsonObjectField(item, "status_summary");
                if (statusSummary != null) {
                    int suspended = CommonUtils.getJsonInt(statusSummary, "suspended");
                    if (suspended == 0) {
                        continue;
                    }

                    statusType.put("suspended_type", CommonUtils.translate(CommonUtils.getJsonString(item, "resource_type")));
                    statusType.put("suspended_count", suspended+"");
                    statusType.put("item_title", CommonUtils.translate(zoneKey));
                    // The zone's color is looked up by the key plus "_color". A result of 0 means
                    // none was found, and the theme color is used instead.
                    int colorId = CommonUtils.getColorId(zoneKey + "_color");
                    if (colorId == 0) colorId = R.color.qc_theme_color_1;
                    statusType.put("item_color", colorId);
                    statusType.put("zoneKey", zoneKey);
                    items.add(statusType);
                }
            }
        }
    }

    private void requestSummary(final String zoneKey) {
        Map customParameters = new HashMap();
        customParameters.put(Constants.ACTION, "GetResourceSummary");
        customParameters.put("zone", zoneKey);
        customParameters.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        // LIMIT is Integer.MAX_VALUE, so all summaries for the zone come back in one page.
        customParameters.put(Constants.LIMIT, "2147483647");

        ApiClient.getInstance().callApi(customParameters,
                new SuspendedZoneCallback(this, zoneKey));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_listview_activity, container, false);
        String zoneKeyStr = (String) getArguments().get("zoneKey");
        if (!TextFormatUtil.isEmpty(zoneKeyStr)) {
            // Splits on backticks, so "z1`z2" yields two zones.
            zoneKeys = zoneKeyStr.split("`");
        }
        // items must exist before initViews, because the adapter is given this list.
        items = new ArrayList();
        initViews(view);

        for (String zoneKey : zoneKeys) {
            requestSummary(zoneKey);
        }

        return view;
    }
}

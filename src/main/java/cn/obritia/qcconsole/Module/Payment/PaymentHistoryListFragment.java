/*
 * Pull-to-refresh list of the user's recharge records. Each GetRechargeRecords request asks for
 * pageSize records starting at offset pageIndex. appendRecords sorts each response page by
 * charge_time and adds it to the list the adapter shows. The first load waits until
 * PaymentHomeActivity calls loadIfNeeded when the page is selected, and the loaded flag makes that
 * fetch happen only once.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class PaymentHistoryListFragment extends BasePullRefreshSupport4Fragment {

    private RechargeRecordAdapter adapter;
    private boolean loaded = false;
    private ListView listView;

    // Created in onCreateView and shared with the adapter, so it has to exist before appendRecords
    // runs.
    List<Object> records;

    private void initRefreshView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.my_my_charge_records_container);
        adapter = new RechargeRecordAdapter(this, getActivity(), records, false);
        listView.setAdapter(adapter);
        getCompatActivity().setListEmptyView(listView);
    }

    void appendRecords(JSONObject jsonObject) {
        // A null response changes nothing.
        if (jsonObject != null) {
            List pageRecords = new ArrayList();
            JSONArray recordsArray = CommonUtils.getJsonArray(jsonObject, "recharge_record_set");
            for (int i=0; i<recordsArray.length(); i++) {
                pageRecords.add(CommonUtils.getJsonObjectAt(recordsArray, i));
            }
            // Sorting covers only the new page; earlier pages stay as they are and the new page is
            // added after them.
            CommonUtils.sortListByField(pageRecords, getSortField());
            records.addAll(pageRecords);
            adapter.notifyDataSetChanged();
        }
    }

    private void requestRecords() {
        LoadingDialogUtil.showLoading(getContext(), null);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.ACTION, "GetRechargeRecords");
        params.put(Constants.OWNER, ApiClient.getInstance().getUserId());
        params.put("user", ApiClient.getInstance().getUserId());
        params.put(Constants.VERBOSE, "1");
        // pageIndex is sent as an item offset, not a page number; with pageSize 10 the third page
        // is offset 20.
        params.put(Constants.OFFSET, "" + pageIndex);
        params.put(Constants.LIMIT, "" + pageSize);
        ApiClient.getInstance().callApi(params, new RechargeRecordsCallback(this));
    }

    @Override
    public void loadData() {
        // Restarts at offset 0; records already in the list are not cleared here.
        pageIndex = 0;
        requestRecords();
    }

    // A footer pull has already moved pageIndex on by pageSize: fetch that next page.
    @Override
    public void onRefresh() {
        requestRecords();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if(!shown) { shown = true; }
    }

    public void loadIfNeeded() {
        // Only the first call fetches; later page switches keep what was loaded.
        if(!loaded) {
            loaded = true;
            requestRecords();
        }
    }

    public String getSortField() {
        return "charge_time";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pull_refresh_recycle, container, false);
        records = new ArrayList<Object>();
        initRefreshView(rootView);
        return rootView;
    }

    // Set on the first onInitData and never reset in this class.
    public boolean shown = false;
}

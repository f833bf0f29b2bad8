/*
 * Lists VPC routers on top of OperatorListFragment. Rows are drawn by RouterInfoAdapter and keyed
 * by router_id, and router update notices are its filter tags. Refresh, selection and parameter
 * building defer to the base class.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class VpcRouterListFragment extends OperatorListFragment {

    @Override
    public void refresh(JSONObject result, List items) {
        super.refresh(result, items);
    }

    @Override
    public void onItemSelected(AdapterView<?> listView, View view, int position, long id) {
        JSONObject itemObject = (JSONObject) listAdapter.dataList.get(
                position);
        super.onItemSelected(listView, view, position, id);
    }

    @Override
    public BuzTypeAdapter buildResult(List<Object> list) {
        return new RouterInfoAdapter(getActivity(), list, false);
    }

    @Override
    public String getLabel() {
        return "router_id";
    }

    @Override
    public Map<String, Object> getParamsFor(String selectedId) {
        // The query comes from the type's data handler, as in OperatorListFragment.
        return super.getParamsFor(selectedId);
    }

    @Override
    public List<String> getFilterTags() {
        return new ArrayList<String>() {
            {
                add(Constants.WS_ROUTER_UPDATE_NOTIFY);
            }
        };
    }
}

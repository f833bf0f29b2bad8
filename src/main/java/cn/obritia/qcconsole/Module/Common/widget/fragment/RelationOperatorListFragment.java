/*
 * Abstract list of related resources. onCreateView inflates its own layout and builds a
 * ResourceOperatorController bound to the ZONE_KEY argument, and onViewCreated reloads each time
 * the view is created. refresh turns each object of the reply's array into a row. Subclasses name
 * the reply field that holds the array and build the extra display fields for each row.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.controller.ResourceOperatorController;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关联资源列表
 */
@SuppressLint({"NewApi", "ValidFragment"})
abstract public class RelationOperatorListFragment extends OperatorListFragment {

    /**
     * 资源列表 控制器
     */

    public ResourceOperatorController listController;


    public String parentId;

    /**
     * 解析返回的关联资源，补充显示字段后加入列表
     */
    @Override
    public void refresh(JSONObject respJson, List data) {
        // The array key comes from initArguments; when no array is found, nothing is added.
        JSONArray ids = CommonUtils.getJsonArray(respJson, initArguments());
        if (ids != null) {
            // Computed once per refresh and stored as the title icon of every row.
            String txt = createJobReceiver();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject obj = CommonUtils.getJsonObjectAt(ids, i);
                // Each row gets three fields from the subclass hooks before it is appended to the
                // caller's data list, in reply order.
                JsonHelper.putJsonQuietly(obj, Constants.TITLE_ICON, txt);
                JsonHelper.putJsonQuietly(obj, Constants.RELATION_ITEMS, getRelatedItems(obj));
                JsonHelper.putJsonQuietly(obj, Constants.PROGRESS_BAR, buildReactInfo(obj));
                logDebug(obj.toString());
                data.add(obj);
            }
        }

    }

    abstract public JSONObject buildReactInfo(JSONObject data);


    abstract public JSONArray getRelatedItems(JSONObject data);


    abstract public String initArguments();

    abstract public String createJobReceiver();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.relation_operator_list_fragment, container, false);
        listController = new ResourceOperatorController(getActivity(), this);
        parentId = getArguments().getString(Constants.ZONE_KEY);
        listController.init(view, parentId);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listController.reload();
    }


}

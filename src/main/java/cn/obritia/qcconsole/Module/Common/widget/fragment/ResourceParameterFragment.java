/*
 * Lists the parameters of one resource and saves edited values through the API. onCreateView
 * derives the type, id key and parameter type from the resource id argument, builds the list and
 * calls loadParameters. An edit goes to ResourceParameterEditActivity through editParameter, and
 * its result reaches saveParameter. onResponse then either tracks an asynchronous job by id with a
 * local receiver, which onJobStatusChanged follows up by reloading on success, or follows a
 * synchronous save with queryResources. Job receivers are unregistered in onDestroy.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.activity.ResourceParameterEditActivity;
import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceParameterFragment extends BasePullRefreshSupport4Fragment implements
        OperatorCallback {

    /**
     * Resource id from the RESOURCE_ID argument. It is sent under resourceIdKey in every query and
     * save, and it is stored as the value of each pending job.
     */
    String resourceKey = null;
    /**
     * Rows shown by the adapter. The list is passed to the adapter in initRefreshView, so it is
     * created before that call; applyParameterValue adds to it and then notifies the adapter.
     */
    List<Object> items = null;
    String ruleKey = null;
    /**
     * Type derived from resourceKey by AppConfig.getTypeFromId; queryResources builds its query
     * from it.
     */
    private String parameterKey = null;

    /**
     * parameterKey without its last underscore segment; for example, "a_b_c" gives "a_b".
     * parameterKey must contain an underscore, because substring(0, -1) throws.
     */
    private String parameterType = "";
    private LinearLayout containerLayout;
    private ListView listView;
    private ResourceParameterAdapter adapter;
    private String resourceIdKey = "";
    /**
     * Maps job ids started by onResponse to resourceKey. The map is created on the first job, and
     * onJobStatusChanged removes entries one at a time.
     */
    private Map<String, String> pendingJobs = null;
    /**
     * Every job receiver registered so far, kept so that onDestroy can unregister them all.
     */
    private List<BroadcastReceiver> jobReceivers = null;
    /**
     * These four rules are fetched in onCreateView for parameterType under the
     * get_resources_range_rule, get_parameter_name_rule, get_parameter_value_rule and
     * get_resources_value_type_rule keys.
     */
    JSONObject resourceRangeRule = null;
    JSONObject parameterNameRule = null;
    JSONObject parameterValueRule = null;
    JSONObject valueTypeRule = null;

    /**
     * The parameter travels through JsonHelper's store under JSON_DATA + "parameter" rather than
     * in the intent, which carries only parameter_type. Request code 10 is the one
     * onActivityResult accepts.
     */
    final void editParameter(JSONObject parameter) {
        JsonHelper.putStored(Constants.JSON_DATA + "parameter", parameter);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ResourceParameterEditActivity.class);
        intent.putExtra("parameter_type", parameterType);
        startActivityForResult(intent, 10);
    }

    @Override
    public void loadData() {
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A save happens only when request code 10 arrives together with result code 10; any other
        // result, such as a cancel, is ignored.
        if (resultCode == 10 && requestCode == 10) {
            String saveName = data.getStringExtra("saveName");
            String saveValue = data.getStringExtra("saveValue");
            saveParameter(saveName, saveValue);
        }
    }

    public LinearLayout getContainerLayout() {
        return containerLayout;
    }

    /**
     * This and the following OperatorCallback methods have empty bodies; the fragment reacts to
     * operator calls only in onResponse.
     */
    @Override
    public void onDataLoaded(JSONObject result) {

    }

    @Override
    public void onItemToggled(String selectKey, String id, boolean flag) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onListLoaded(List<JSONObject> list) {

    }

    @Override
    public void onMultiSelect(String selectKey, List<String> ids, String url, boolean flag) {

    }

    @Override
    public void onRefresh() {
        loadParameters();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.parameter_list_for_scroll, container, false);

        // Arguments must be present with RESOURCE_ID set. Every derived key below comes from it,
        // and loadParameters relies on those keys, so they are set before it runs.
        Bundle bundle = getArguments();
        resourceKey = bundle.getString(Constants.RESOURCE_ID);
        items = new ArrayList<>();
        parameterKey = AppConfig.getTypeFromId(resourceKey);
        ruleKey = BuzConfigHelper.getDataSetKey(parameterKey);
        resourceIdKey = BuzConfigHelper.getIdKey(parameterKey);
        parameterType = parameterKey.substring(0, parameterKey.lastIndexOf("_"));

        resourceRangeRule = BuzConfigHelper.getFetchRule(parameterType, "get_resources_range_rule");
        parameterNameRule = BuzConfigHelper.getFetchRule(parameterType, "get_parameter_name_rule");
        parameterValueRule = BuzConfigHelper.getFetchRule(parameterType, "get_parameter_value_rule");
        valueTypeRule = BuzConfigHelper.getFetchRule(parameterType, "get_resources_value_type_rule");
        initRefreshView(contentView);
        loadParameters();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unregisters every job receiver in jobReceivers before the fragment goes away.
        if (jobReceivers != null) {
            for (BroadcastReceiver receiver : jobReceivers) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
        }
        super.onDestroy();
    }

    private void initRefreshView(View contentView) {
        containerLayout = (LinearLayout) contentView.findViewById(R.id.container);
        ((PullToRefreshView) contentView.findViewById(R.id.pull_to_refresh)).setPullToRefreshEnabled(false);
        listView = (ListView) contentView.findViewById(R.id.scrollListView);
        adapter = new ResourceParameterAdapter(this, getActivity(), items, parameterType);
        listView.setAdapter(adapter);
        getCompatActivity().setListEmptyView(listView);
        listView.setOnItemClickListener(new ResourceParameterItemClickListener(this));
    }

    /**
     * The query is built from a parent object {resourceIdKey: resourceKey} plus paging. With
     * pageIndex 0 and pageSize 20, the request carries offset "0", limit "20" and verbose "0".
     */
    final void loadParameters() {
        JSONObject parentResource = new JSONObject();
        JsonHelper.putJsonQuietly(parentResource, resourceIdKey, resourceKey);
        ApiClient client = ApiClient.getInstance();
        Map<String, Object> params = BuzConfigHelper.buildQueryParamsFromConfig(parameterType, parentResource);
        params.put(Constants.OFFSET, "" + pageIndex);
        params.put(Constants.LIMIT, "" + pageSize);
        params.put(Constants.VERBOSE, "0");
        client.callApi(params, new ResourceParameterSaveCallback(this));
    }

    /**
     * Sends one name/value pair as the "save" operator for parameterType, after first showing the
     * applying overlay on the container.
     */
    void saveParameter(String saveName, String saveValue) {
        List params = buildSaveParams(saveName, saveValue);
        QcViewUtil.showAnimatedView(getContainerLayout(), true, ResourceUtils.getString(R.string.common_applying), false);
        Map<String, Object> applyParams = BuzConfigHelper.buildOperatorParams(parameterType, "save", params);
        ApiClient client = ApiClient.getInstance();
        client.callApi(applyParams, new ResourceParameterApplyCallback(this));
    }

    @Override
    public void onResponse(int code, JSONObject data, String action) {
        // There are three success paths. A job_id means the operation runs asynchronously and is
        // tracked; a synchronous save is followed by queryResources with "Apply"; any other action
        // shows the applied message and reloads.
        if(code == ReturnCodes.SUCCESS) {
            String jobId = JsonHelper.getStringOrEmpty(data, "job_id");
            if(!TextFormatUtil.isEmpty(jobId)){
                if(pendingJobs==null){
                    pendingJobs = new HashMap<>();
                }
                pendingJobs.put(jobId, resourceKey);
                // The receiver listens for local broadcasts whose action is the job id itself.
                registerJobReceiver(jobId);
            }else if("save".equals(action)){
                queryResources(parameterType, "Apply");
            }else{
                QcViewUtil.showAnimatedView(getContainerLayout(), false, ResourceUtils.getString(R.string.common_applyed), false);
                loadParameters();
            }
        }else{
            // On failure, the overlay shows the error text and an OK dialog shows the response's
            // message field.
            QcViewUtil.showAnimatedView(getContainerLayout(), false, ResourceUtils.getString(R.string.common_apply_error), false);
            QcViewUtil.showOkDialog(CommonUtils.getJsonString(data, "message"), getActivity());
        }
    }

    public void onJobStatusChanged(String method, JSONObject data){
        String status = JsonHelper.getStringOrEmpty(data, "status");
        String jobId = JsonHelper.getStringOrEmpty(data, "job_id");
        // Only a "successful" status for a job this fragment is tracking counts; other statuses
        // leave the job pending, and unknown ids are ignored. For example,
        // {"job_id":"j-1","status":"successful"} with j-1 pending removes it and reloads.
        if("successful".equals(status) && pendingJobs!=null && !TextFormatUtil.isEmpty(pendingJobs.get(jobId))){
            pendingJobs.remove(jobId);
            QcViewUtil.showAnimatedView(getContainerLayout(), false, ResourceUtils.getString(R.string.common_applyed), false);
            loadParameters();

        }
    }

    public void registerJobReceiver(String jobId){
        BroadcastReceiver jobReceiver = createJobReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(jobReceiver,
                new IntentFilter(jobId));
        if(jobReceivers==null){
            jobReceivers = new ArrayList<>();
        }
        jobReceivers.add(jobReceiver);
    }

    private BroadcastReceiver createJobReceiver(){
        return new ResourceParameterJobReceiver(this);
    }

    /**
     * Produces [{resourceIdKey: resourceKey, <data-set key of parameterType>: [{name_key:
     * saveName, value_key: saveValue}]}]. The name and value field names are taken from the key
     * sets of parameterType.
     */
    private List buildSaveParams(String saveName, String saveValue) {
        JSONObject parameter = new JSONObject();
        JsonHelper.putJsonQuietly(parameter, resourceIdKey, resourceKey);
        JSONArray dataset = new JSONArray();
        JSONObject dataItem = new JSONObject();
        JSONObject keySets = BuzConfigHelper.getKeySets(parameterType);
        String nameKey = JsonHelper.getStringOrEmpty(keySets, "name_key");
        String valueKey = JsonHelper.getStringOrEmpty(keySets, "value_key");
        JsonHelper.putJsonQuietly(dataItem, nameKey, saveName);
        JsonHelper.putJsonQuietly(dataItem, valueKey, saveValue);
        dataset.put(dataItem);
        JsonHelper.putJsonQuietly(parameter, BuzConfigHelper.getDataSetKey(parameterType), dataset);
        List<JSONObject> params = new ArrayList<JSONObject>();
        params.add(parameter);
        return params;
    }

    void showChoiceDialog(String choiceItems, String saveValue, String saveRef) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        // choiceItems is comma separated, and an empty string still yields one empty item.
        final String[] items = choiceItems.split(",");
        // The loop leaves selectIndex at the matching position, or at the last index when nothing
        // matches, and the check below turns that into -1. For "a,b,c", value "b" gives 1, while
        // value "x" stops at 2 and then becomes -1, so nothing is preselected. saveValue must not
        // be null, because equals is called on it.
        int selectIndex = -1;
        for(String item:items){
            ++selectIndex;
            if(saveValue.equals(item)){
                break;
            }
        }
        if(selectIndex >= 0 && !saveValue.equals(items[selectIndex])){
            selectIndex = -1;
        }
        builder.setSingleChoiceItems(items, selectIndex, new ResourceParameterChoiceListener(this, items, saveValue, saveRef));
        builder.setTitle(ResourceUtils.getString(R.string.common_save));
        AlertDialog dialog = builder.show();
        BaseEffects animator = Effectstype.Slidetop.getAnimator();
        animator.setDuration(200);
        animator.start(dialog.getListView());
    }



    private void queryResources(String type, String action){
        // The query names a single resource, resourceKey, under parameterKey; type and action go
        // only to the result callback.
        Map<String, Object> queryParams = BuzConfigHelper.buildQueryParams(this.parameterKey, new ArrayList<String>(){
            {
                add(resourceKey);
            }
        });
        ApiClient client = ApiClient.getInstance();
        client.callApi(queryParams, new ResourceParameterGroupCallback(this, type, action));
    }

    void applyParameterValue(JSONObject parameter) {
        // Adds the parameter's data items to the items list according to the parameterType config,
        // then refreshes the list view.
        BuzConfigHelper.addDataItems(parameterType, parameter, items);
        adapter.notifyDataSetChanged();
    }

}

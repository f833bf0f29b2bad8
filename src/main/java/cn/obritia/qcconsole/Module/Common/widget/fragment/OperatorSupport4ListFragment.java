/*
 * Base fragment for a resource list whose per-type behaviour comes from a ListOperator that
 * OperatorFactory picks by the business type argument, while a ResourceOperatorController owns the
 * rows and their reloading. Selecting a row shows its info or loads its operator menu through
 * OperatorController. An operator reply arrives in onResponse, which either broadcasts status
 * updates at once or, for an asynchronous job, registers a receiver on the job id and remembers
 * which resource that job acts on. onJobCompleted later uses that mapping to dispatch the
 * follow-up, and onDestroy unregisters every receiver registered here. Data loads once, in
 * onViewCreated when directLoaded is set or otherwise on the first onInitData.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.controller.ResourceOperatorController;
import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemSelectListener;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzSearchActionActivity;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.Answers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源列表的Fragment父类，功能包括:
 * 1. 点击列表展示该资源的信息
 * 2. 展示资源的操作菜单，并执行操作
 * 3. 跟踪操作任务(job)的状态并刷新列表
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class OperatorSupport4ListFragment extends BaseSupport4Fragment implements OperatorCallback, ItemSelectListener {


    /** UI,工具类 */

    public ResourceOperatorController listController;



    /** 数据管理 */

    private ListOperator operatorProvider;

    // Zone read from the ZONE_KEY argument; it is passed to the controller and put into the search
    // intents.
    public String parentId;

    // Business type that selects the ListOperator, the broadcast action and the analytics event; a
    // non-empty saved buzItemType overrides the argument.
    private String itemType;


    // Maps a job id to the id of the resource it acts on. It is filled when an operator reply
    // carries a job_mapping, read in onJobCompleted, and created on first use.
    private Map<String,String> jobIdMap = null;

    // Every receiver registered through registerJobReceiver, kept so onDestroy can unregister
    // them; created on first use.
    private List<BroadcastReceiver> receivers = null;

    // Set once the extra-id receivers are registered, so a second onCreateView on the same
    // instance does not register them again.
    private boolean extraReceiversRegistered = false;

    // From the directLoaded argument. When true, onViewCreated loads at once and clears the flag,
    // and onInitData skips its own load.
    private boolean directLoaded = false;

    // Set by the first reload, so onInitData starts at most one load.
    public boolean dataLoaded = false;

    // Container that QcViewUtil.showAnimatedView uses for the loading, message and error states.
    private LinearLayout contentLayout;





    /**
     * 获取 IDs
     */
    public List<String> getExtraIds() {
        // Without a data handler an empty list comes back, so no extra receivers get registered.
        return operatorProvider != null ? operatorProvider.getItems() : new ArrayList<String>();
    }


    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.operator_fragment_list, container, false);
        try {
            // initView must run first: getExtraIds needs the data handler it creates, and the
            // analytics event reads the itemType it sets.
            initView(view, savedInstanceState);
            // Each extra id gets its own receiver whose filter action is that id, registered once
            // per fragment instance, and all of them are released in onDestroy.
            List<String> extraIds = getExtraIds();
            if (!extraReceiversRegistered && extraIds != null && extraIds.size() > 0) {
                extraReceiversRegistered = true;
                for (String extraId : extraIds) {
                    registerJobReceiver(extraId);
                }

            }
            Answers.getInstance().logContentView(
                    QcViewUtil.createContentViewEvent(itemType,
                            this.getClass().getName(),
                            Constants.CHECK));

            // Subclass hook; it runs only if every step above succeeded.
            onViewInflated(inflater, container, savedInstanceState);
        } catch (Exception e) {
            // Any setup exception is printed and swallowed, so the inflated view is still returned
            // even when later steps were skipped.
            e.printStackTrace();
        }

        return view;
    }




    /**
     * 供子类实现
     */
    public void onViewInflated(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

    }


    private void initView(View view, Bundle savedInstanceState) {
        // Fragment arguments must be set before the view is created.
        parentId =  getArguments().getString(Constants.ZONE_KEY);
        itemType =  getArguments().getString(Constants.BUZ_TYPE);
        this.directLoaded =  getArguments().getBoolean("directLoaded");

        if (savedInstanceState != null) {
            String buzType = savedInstanceState.getString("buzItemType");
            if (!TextFormatUtil.isEmpty(buzType))
                itemType = buzType;
        }
        //获取数据处理对象
        operatorProvider = OperatorFactory.getInstance().createDataHandler(itemType);
        //设置content
        contentLayout = (LinearLayout) view.findViewById(R.id.loading_container);


        // This fragment is handed to the controller as its callback, and the controller is bound
        // to the inflated view and the zone.
        listController = new ResourceOperatorController(getActivity(), this);
        listController.init(view, parentId);


    }


    /**
     * 单刷选择
     */
    @Override
    public void onItemSelected(AdapterView<?> l, View v, int position, long id) {
        if (operatorProvider != null) {
            // Rows in the controller's items are JSONObjects, and the adapter position indexes
            // that list directly.
            JSONObject checkedObject = (JSONObject) listController.items.get(position);
            operatorProvider.showInfo(getActivity(), checkedObject);
        }

    }


    // Reads the row's value under the provider's key as the label and asks OperatorController to
    // load the operators for that row and type.
    @Override
    public void onItemSelectedWithData(AdapterView<?> l, View v, int position, JSONObject data) {
        String label = JsonHelper.getStringOrEmpty(data, getLabel());
        OperatorController.getInstance().loadOperator(label, itemType, getActivity(), data, this);

    }

    @Override
    public void onItemToggled(String label, String status, boolean enabled) {
        listController.updateItemVisibility(label, status, enabled);
    }

    /**
     * 多选操作
     */
    @Override
    public void onMultiSelect(String item, List<String> data, String attr, boolean value) {
        listController.markItems(item, data, attr, value);
    }


    // Returns null when no data handler exists; otherwise the handler builds the adapter from the
    // received objects.
    @Override
    public BuzTypeAdapter buildResult(List<Object> receivedData) {
        BuzTypeAdapter result = null;
        if (operatorProvider != null) {
            result = operatorProvider.buildResult(getActivity(), receivedData);

        }
        return result;
    }

    @Override
    public String getLabel() {
        return operatorProvider != null ? operatorProvider.getKey() : "";
    }

    public String getSubtitle() {
        return "";
    }

    // On success without a job_mapping, the change counts as done at once: the loader is hidden
    // and, if target_status is present, a ResourceUpdate message goes out for each affected id. A
    // job_mapping means the change is tracked as a job. Any other return code hides the loader and
    // shows the reply's message in a dialog.
    @Override
    public void onResponse(int retCode, JSONObject rawData, String actionName) {


        if (retCode == ReturnCodes.SUCCESS) {
            String jobMapping = JsonHelper.getStringOrEmpty(rawData, "job_mapping");
            if (TextFormatUtil.isEmpty(jobMapping)) {
                QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.source_update_loading), false);

                String targetStatus = JsonHelper.getStringOrEmpty(rawData, "target_status");
                if (!TextFormatUtil.isEmpty(targetStatus)) {
                    // Affected ids come from the array under the type's describe key. If that
                    // array is absent, the single RESOURCE_ID value is used, and nothing is sent
                    // when that value is empty too.
                    JSONArray describeIds = JsonHelper.getJsonArrayField(rawData, BuzConfigHelper.getDescribeKey(itemType));
                    // Template with two %s slots, status then id, under the type's id key; for
                    // example target_status running and id x give {"status": "running","<idKey>":
                    // "x"}.
                    String updateJson = "{\"status\": \"%s\",\""+BuzConfigHelper.getIdKey(itemType)+"\": \"%s\"}";

                    if (describeIds != null) {
                        for (int i = 0; i < describeIds.length(); i++) {
                            Object targetId = JsonHelper.getElement(describeIds,i);
                            String  resourceUpdateMessage = String.format(updateJson, targetStatus, targetId);

                            // Sent on action NSNOTIFY_WS_ followed by the type, one broadcast per
                            // id.
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + itemType,
                                    resourceUpdateMessage, "ResourceUpdate");


                        }
                    }else{
                        String describeId = JsonHelper.getStringOrEmpty(rawData,Constants.RESOURCE_ID);
                        if(!TextFormatUtil.isEmpty(describeId)){
                            String    resourceUpdateMessage = String.format(updateJson, targetStatus, describeId);
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + itemType,
                                    resourceUpdateMessage, "ResourceUpdate");



                        }
                    }
                }



            } else {
                // The job is tied to the currently selected row, whose id is read under the
                // provider's key.
                String resourceId = JsonHelper.getStringOrEmpty(listController.getSelectedItem(), getLabel());
                String jobStatus = JsonHelper.getStringOrEmpty(rawData, "job_statue");
                String jobId = JsonHelper.getStringOrEmpty(rawData, "job_id");
                // A receiver filtering on the job id as its action lets the job's completion reach
                // this fragment; it is released in onDestroy.
                registerJobReceiver(jobId);
                if (jobIdMap == null)
                    jobIdMap = new HashMap<>();
                // Remembered so onJobCompleted can find the resource; a repeated job id overwrites
                // the earlier entry.
                jobIdMap.put(jobId, resourceId);
                listController.updateItemVisibility(resourceId, jobStatus, true);
            }
        } else {
            QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.source_operator_loading), false);
            QcViewUtil.showOkDialog(CommonUtils.getJsonString(rawData, "message"), getActivity());
        }


    }

    // Only a status of successful triggers anything. The mapped resource id goes to
    // OperatorController with the action; it is null if this job id was never recorded. The
    // success message then shows. If no job was ever recorded, the dispatch is skipped but the
    // message still shows.
    public void onJobCompleted(String actionName, JSONObject jobStatus) {
        String label = JsonHelper.getStringOrEmpty(jobStatus, "status");
        String jobId = JsonHelper.getStringOrEmpty(jobStatus, "job_id");
        if ("successful".equals(label)) {
            if (jobIdMap != null) {
                String resourceId = jobIdMap.get(jobId);
                OperatorController.getInstance().dispatchOperator(actionName, jobStatus, resourceId, this);
            }
            QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.source_operator_success), false);

        }
    }

    // Every row whose key value equals the given item's gets its own dispatch, with the new item
    // and the stored row. The item is stamped with the business type before each dispatch.
    public void notifyItemChanged(String label, JSONObject item) {
        String itemId = JsonHelper.getStringOrEmpty(item, getLabel());
        for (int i = 0; i < listController.items.size(); i++) {
            JSONObject dataObject = (JSONObject) listController.items.get(i);
            String currId = JsonHelper.getStringOrEmpty(dataObject, getLabel());
            if (currId.equals(itemId)) {
                JsonHelper.putJsonQuietly(item, Constants.BUZ_TYPE, itemType);
                OperatorController.getInstance().dispatchOperatorWithArgs(label, item, dataObject, currId, this);
            }
        }
    }

    // With a business type, the data handler refreshes the list data. Without one, each object in
    // the array under getSubtitle() is queued in the controller's pendingItems. getSubtitle
    // returns an empty key here, so subclasses supply the field name.
    @Override
    public void refresh(JSONObject dataObject, List data) {
        if (!TextFormatUtil.isEmpty(itemType)) {
            if (operatorProvider != null) {

                operatorProvider.refresh(dataObject, data);
            }

        } else {
            JSONArray ids = CommonUtils.getJsonArray(dataObject, getSubtitle());
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject obj = CommonUtils.getJsonObjectAt(ids, i);
                    listController.pendingItems.add(obj);
                }
            }
        }

    }


    @Override
    public String getKey() {
        return "create_time";
    }


    // Parameters for the named action come from the data handler, which is passed null as its
    // second argument; without a handler the result is null.
    @Override
    public Map<String, Object> getParamsFor(String actionName) {

        return operatorProvider != null ? operatorProvider.getParamsFor(actionName, null) : null;
    }


    @Override
    public void onListLoaded(List<JSONObject> raws) {
        listController.refreshItems(raws);

    }

    // Shows the error state of the content layout with empty text; the error string itself is not
    // displayed.
    @Override
    public void onError(String error) {
        QcViewUtil.showAnimatedView(getContentLayout(), true, "", false);
    }

    // Opens the binding activity for the selected row, using the provider key and the business
    // type.
    @Override
    public void onDataLoaded(JSONObject job) {
        QcViewUtil.openBindingActivity(getLabel(), itemType, listController.getSelectedItem(), getActivity());
    }

    @Override
    public void onMessage(String msg) {
        QcViewUtil.showAnimatedView(getContentLayout(), false, "", true);

    }


    // Loads at most once, and only when the directLoaded path is not in use; the menu state is
    // refreshed on every call.
    @Override
    public void onInitData() {
        if (!this.dataLoaded && !this.directLoaded) {
            this.dataLoaded = true;
            listController.reload();
        }
        setLoadingState(true, itemType);
    }


    // Acts only when itemId is non-empty and the host is a HomeActivity with a current fragment;
    // then it sets that fragment's menu visibility for this type.
    public void setLoadingState(boolean flag, String itemId) {
        if (!TextFormatUtil.isEmpty(itemId) &&
                getActivity() instanceof HomeActivity
                && ((HomeActivity) getActivity()).getCurrentFragment() != null) {
            ((HomeActivity) getActivity()).getCurrentFragment().setMenuVisible(null, flag, itemId);
        }


    }




    // Request 2000 answered with result 1000 opens the search activity with the returned
    // search_word, as startSearch does. Request 2000 with any other result is ignored, and other
    // request codes go to the superclass.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000) {
            if (resultCode == 1000) {
                String pattern = data.getStringExtra("search_word");
                Intent intent = new Intent();

                intent.putExtra(Constants.BUZ_TYPE, itemType);
                intent.putExtra(Constants.ZONE_KEY, parentId);
                intent.putExtra("search_word", pattern);
                intent.setClass(getActivity(), BuzSearchActionActivity.class);
                startActivity(intent);


            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void startSearch(String pattern) {
        Intent intent = new Intent();
        intent.putExtra(Constants.BUZ_TYPE, itemType);
        intent.putExtra(Constants.ZONE_KEY, parentId);
        intent.putExtra("search_word", pattern);
        intent.setClass(getActivity(), BuzSearchActionActivity.class);
        startActivity(intent);


    }


    // Unregisters every receiver in receivers, which covers both the extra-id receivers and the
    // job receivers.
    @Override
    public void onDestroy() {
        Log.e("--onDestroyView--", "onDestroyView--" + getId());
        if (receivers != null) {
            for (BroadcastReceiver receiver : receivers) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }

        }
        super.onDestroy();
    }

    private BroadcastReceiver createReceiver() {
        return new OperatorSupport4JobReceiver(this);
    }


    // Registers a new receiver with the local broadcast manager, using the given string as the
    // intent action, and records it for onDestroy. Each call adds a separate receiver, so
    // registering the same id twice yields two receivers.
    public void registerJobReceiver(String resourceId) {
        BroadcastReceiver receiver = createReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter(resourceId));
        if (receivers == null)
            receivers = new ArrayList<>();
        receivers.add(receiver);
    }


    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    // The directLoaded path loads once, right after the view exists, and clears the flag. A later
    // onInitData then finds dataLoaded set and does not reload.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (directLoaded) {
            directLoaded = false;
            this.dataLoaded = true;
            listController.reload();
        }
        setLoadingState( true, itemType);


    }




    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("----tabfragmet---", "----onDetach----");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("----tabfragmet---", "----onPause----");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("----tabfragmet---", "----onResume----");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("----tabfragmet---", "----onSaveInstanceState----");
    }


}

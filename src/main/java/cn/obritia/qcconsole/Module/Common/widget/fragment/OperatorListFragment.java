/*
 * Lists the resources of one business type in one zone and lets the user run operations on them.
 * The fragment arguments give the zone (itemId) and the type. The type picks a ListOperator
 * through OperatorFactory, and most OperatorCallback queries are delegated to it: the label key,
 * the result adapter, request params and refresh. ResourceOperatorController (listAdapter) holds
 * the items and updates the rows. Operations are started through OperatorController. onResponse
 * then either broadcasts the new status at once or, when the request carries a job mapping,
 * registers a receiver for the job and records its target for onJobSuccess. Every receiver is
 * registered with LocalBroadcastManager and unregistered in onDestroy.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.controller.ResourceOperatorController;
import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemSelectListener;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzSearchActionActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.Module.Home.widget.DragBaseFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.Answers;
import com.github.markzhai.react.preloader.ReactInfo;
import com.github.markzhai.react.preloader.ReactPreLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class OperatorListFragment extends DragBaseFragment implements OperatorCallback, ItemSelectListener {
    public ResourceOperatorController listAdapter;
    private LinearLayout listContainer;
    public String itemId;
    private FloatingActionButton helpButton;
    private FloatingActionButton shortcutButton;
    String itemType;
    private ListOperator itemHandler;
    // Holds every job receiver registered through addJobReceiver, so that onDestroy can unregister
    // all of them.
    private List<BroadcastReceiver> receivers = null;
    // Maps a job id to the label value of the item selected when the job started. onResponse fills
    // it and onJobSuccess reads it.
    private Map<String, String> jobTargets = null;
    // There is at most one refresh receiver; registerUpdateReceiver replaces any earlier one.
    private BroadcastReceiver jobStatusReceiver = null;


    // Builds preload info for the create screen from a config entry. It takes the module name and
    // the bundle root, with "${platform}" replaced by "android". The initial route is "create_"
    // plus the type, and it is also passed as the view title; for example, type "vpc" gives
    // "create_vpc". The resource id is empty because nothing has been created yet.
    private ReactInfo buildReactInfo(JSONObject registerEntry) {
        String moduleName = JsonHelper.getStringOrEmpty(registerEntry, Constants.RN_MODULE_NAME);
        String rbRoot = JsonHelper.getStringOrEmpty(registerEntry, Constants.RN_BUNDLE_ROOT).replace("${platform}", "android");
        String initRoute = "create_" + itemType;
        Bundle bundle = new Bundle();
        bundle.putString(Constants.RESOURCE_ID, "");
        bundle.putString(Constants.VIEW_TITLE, initRoute);
        bundle.putString(Constants.MODULE_COMPONENT_NAME, moduleName);
        return new ReactInfo(moduleName, bundle, rbRoot, initRoute);
    }

    private void setupViews(View layoutView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listContainer = (LinearLayout) layoutView.findViewById(R.id.operator_content_container);
        initHeader(layoutView);

        // listAdapter is created in initArguments, so that method must have run before this one.
        listAdapter.init(layoutView, itemId);

        // Each filter tag from the handler becomes a broadcast action with its own job receiver,
        // so broadcasts sent under those actions reach this fragment.
        List<String> tags = getFilterTags();
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                addJobReceiver(tag);
            }
        }

        // An empty cached "opt_help_learn" value shows the help button with a 3-second fade-in.
        // Otherwise a create shortcut is offered, but only for types accepted by
        // isRouterOrVpcSupported and only when the preloader initialises.
        String hideHelp = SettingManager.getInstance().getCache("opt_help_learn");
        if (TextFormatUtil.isEmpty(hideHelp)) {
            helpButton = (FloatingActionButton) layoutView.findViewById(R.id.opt_help_button);
            helpButton.setOnClickListener(new OperatorHelpClickListener(this));
            helpButton.setVisibility(View.VISIBLE);
            BaseEffects na = Effectstype.Fadein.getAnimator();
            na.setDuration(3000);
            na.start(helpButton);
        } else {
            boolean reactTarget = BuzHelper.isRouterOrVpcSupported(itemType);
            JSONObject jsonObject = AppConfig.getConfigEntry(itemType, Constants.RN_CREATE);
            if (reactTarget) {
                ReactInfo info = buildReactInfo(jsonObject);
                if (ReactPreLoader.init(getActivity(), info)) {
                    shortcutButton = (FloatingActionButton) layoutView.findViewById(R.id.operator_shortcut_ready);
                    shortcutButton.setVisibility(View.VISIBLE);
                    BaseEffects na = Effectstype.Fadein.getAnimator();
                    na.setDuration(3000);
                    na.start(shortcutButton);
                    shortcutButton.setOnClickListener(new OperatorReactCreateClickListener(this));
                }
            }

        }
    }

    // This must run before setupViews because it creates listAdapter and itemHandler, which nearly
    // every other method uses. The null checks elsewhere cover the case where no handler was
    // created for the type.
    private void initArguments() {
        listAdapter = new ResourceOperatorController(getActivity(), this);
        itemId = getArguments().getString(Constants.ZONE_KEY);
        itemType = getArguments().getString(Constants.BUZ_TYPE);
        itemHandler = OperatorFactory.getInstance().createDataHandler(itemType);
    }


    private BroadcastReceiver createJobReceiver() {
        return new OperatorJobReceiver(this);
    }

    private BroadcastReceiver createUpdateReceiver() {
        return new OperatorRefreshReceiver(this);
    }

    @Override
    public String getKey() {
        // Falls back to "create_time" when no sort key is configured for the type.
        String key = BuzConfigHelper.getSortKey(itemType);
        return TextFormatUtil.isEmpty(key) ? "create_time" : key;
    }


    @Override
    public void onResponse(int statusCode, JSONObject originalRequest, String responseString) {
        // There are three outcomes. Success without "job_mapping" gives an immediate status
        // notification. Success with a mapping starts tracking an asynchronous job. Failure shows
        // an error tip and a dialog with the request's "message" field.
        if (statusCode == ReturnCodes.SUCCESS) {
            String mappings = JsonHelper.getStringOrEmpty(originalRequest, "job_mapping");
            if (TextFormatUtil.isEmpty(mappings)) {
                QcViewUtil.showAnimatedView(getListContainer(), false, ResourceUtils.getString(R.string.tip_operator_success), false);
                String targetStatus = JsonHelper.getStringOrEmpty(originalRequest, "target_status");
                if (!TextFormatUtil.isEmpty(targetStatus)) {
                    JsonHelper.putJsonQuietly(originalRequest, "target_status", targetStatus);
                    // Status notifications are sent per id. If the request has an array under the
                    // type's describe key, one broadcast goes out per element; otherwise one goes
                    // out for the single resource id, if it is present. For example, two ids with
                    // target "stopped" send two broadcasts of {"status": "stopped", "<idKey>":
                    // "<id>"} on "NSNOTIFY_WS_" plus the type.
                    JSONArray idArrays = JsonHelper.getJsonArrayField(originalRequest, BuzConfigHelper.getDescribeKey(itemType));

                    String notifyTemplate = "{\"status\": \"%s\",\"" + BuzConfigHelper.getIdKey(itemType) + "\": \"%s\"}";

                    if (idArrays != null) {
                        for (int i = 0; i < idArrays.length(); i++) {
                            Object rId = JsonHelper.getElement(idArrays, i);
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + itemType, String.format(notifyTemplate, targetStatus, rId), "ResourceUpdate");
                        }
                    } else {
                        String rId = JsonHelper.getStringOrEmpty(originalRequest, Constants.RESOURCE_ID);
                        if (!TextFormatUtil.isEmpty(rId)) {
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + itemType, String.format(notifyTemplate, targetStatus, rId), "ResourceUpdate");
                        }
                    }
                }
            } else {
                // The recorded target is the label value of the item selected when the response
                // arrives.
                String targetId = JsonHelper.getStringOrEmpty(listAdapter.getSelectedItem(), getLabel());
                String status = JsonHelper.getStringOrEmpty(originalRequest, "job_statue");

                String jobId = JsonHelper.getStringOrEmpty(originalRequest, "job_id");

                // A receiver registered with the job id as its action receives any local broadcast
                // sent under that id.
                addJobReceiver(jobId);

                if (null == jobTargets) {
                    jobTargets = new HashMap<>();
                }
                // A repeated job id overwrites its earlier target.
                jobTargets.put(jobId, targetId);
                // The row is marked with the job's status while the job runs.
                listAdapter.updateItemVisibility(targetId, status, true);
            }
        } else {
            QcViewUtil.showAnimatedView(getListContainer(), false, ResourceUtils.getString(R.string.error_message_load_later), false);
            QcViewUtil.showOkDialog(CommonUtils.getJsonString(originalRequest, "message"), getActivity());
        }
    }

    public void initHeader(View layoutView) {
        Log.d("setListTagFilter:", itemType + "---yy");
        // The menu is shown only when a type is known.
        if (!TextFormatUtil.isEmpty(itemType)) {
            this.setMenuVisible(layoutView, true, itemType);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (itemHandler != null) {
            // position indexes listAdapter.items directly, and each item is expected to be a
            // JSONObject.
            JSONObject selected = (JSONObject) listAdapter.items.get(position);
            itemHandler.showInfo(getActivity(), selected);
        }
    }


    @Override
    public void onItemSelectedWithData(AdapterView<?> adapterView, View view, int position, JSONObject selected) {
        String targetId = JsonHelper.getStringOrEmpty(selected, this.getLabel());
        OperatorController.getInstance().loadOperator(targetId, itemType, getActivity(), selected, this);
    }

    public void logDebug(String msg) {
        Log.d(getClass().getName(), msg);
    }

    @Override
    public void onItemToggled(String itemId, String status, boolean elastic) {
        listAdapter.updateItemVisibility(itemId, status, elastic);
    }

    @Override
    public void onMultiSelect(String jobId, List<String> values, String status, boolean elastic) {
        listAdapter.markItems(jobId, values, status, elastic);
    }

    // Dispatches once for each list item whose label value equals the one in params, after adding
    // the type to params. No match dispatches nothing, and several matches dispatch several times.
    public void openItemDetail(String jobId, JSONObject params) {
        String targetId = JsonHelper.getStringOrEmpty(params, this.getLabel());
        for (int i = 0; i < listAdapter.items.size(); i++) {
            JSONObject data = (JSONObject) listAdapter.items.get(i);
            String itemTarget = JsonHelper.getStringOrEmpty(data, this.getLabel());
            if (itemTarget.equals(targetId)) {
                JsonHelper.putJsonQuietly(params, Constants.BUZ_TYPE, itemType);
                OperatorController.getInstance().dispatchOperatorWithArgs(jobId, params, data, itemTarget, this);
            }
        }

    }

    // Loaded rows replace the adapter's items through refreshItems.
    @Override
    public void onListLoaded(List<JSONObject> rawItems) {
        listAdapter.refreshItems(rawItems);
    }

    @Override
    public void onDataLoaded(JSONObject data) {
        // The binding screen opens for the currently selected item, not for the data passed in.
        QcViewUtil.openBindingActivity(this.getLabel(), itemType, listAdapter.getSelectedItem(), getActivity());
    }

    @Override
    public void refresh(JSONObject lastSelected, List responses) {
        if (null != itemHandler) {
            itemHandler.refresh(lastSelected, responses);
        }
    }

    @Override
    public BuzTypeAdapter buildResult(List<Object> dataSet) {
        if (itemHandler != null) {
            return itemHandler.buildResult(getActivity(), dataSet);
        }
        return null;

    }

    @Override
    public String getLabel() {
        if (itemHandler != null) {
            return itemHandler.getKey();
        }
        return "";
    }

    @Override
    public Map<String, Object> getParamsFor(String actionTag) {
        if (itemHandler != null) {
            return itemHandler.getParamsFor(actionTag, null);
        }
        return null;
    }

    @Override
    public void onError(String jobId) {
        QcViewUtil.showAnimatedView(getListContainer(), true, "", false);
    }

    @Override
    public void onMessage(String jobId) {
        QcViewUtil.showAnimatedView(getListContainer(), false, "", true);
    }

    // Only a "successful" status has any effect. The follow-up dispatch uses the target recorded
    // under the message's own "job_id". If no job was ever recorded, only the success tip is
    // shown.
    public void onJobSuccess(String jobId, JSONObject msgBody) {
        String eventStaus = JsonHelper.getStringOrEmpty(msgBody, "status");
        String curId = JsonHelper.getStringOrEmpty(msgBody, "job_id");
        if ("successful".equals(eventStaus)) {
            if (null != jobTargets) {
                String targetId = jobTargets.get(curId);
                OperatorController.getInstance().dispatchOperator(jobId, msgBody, targetId, this);

            }
            QcViewUtil.showAnimatedView(getListContainer(), false, ResourceUtils.getString(R.string.tip_job_success), false);
        }
    }

    public List<String> getFilterTags() {
        // With no handler this returns an empty list, so setupViews registers no tag receivers.
        return itemHandler != null ? itemHandler.getItems() : new ArrayList<String>();
    }

    // Every call registers a new receiver, even for an action already registered, and each one is
    // tracked for removal.
    public void addJobReceiver(String messageType) {
        BroadcastReceiver jobReceiver = createJobReceiver();
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(jobReceiver, new IntentFilter(messageType));
        if (null == this.receivers) {
            this.receivers = new ArrayList<>();
        }
        this.receivers.add(jobReceiver);
    }

    public void registerUpdateReceiver(String type) {
        // The old receiver is unregistered first, so at most one refresh receiver stays
        // registered.
        if (null != jobStatusReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).
                    unregisterReceiver(jobStatusReceiver);
        }
        jobStatusReceiver = createUpdateReceiver();
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(jobStatusReceiver, new IntentFilter(type));
    }

    public LinearLayout getListContainer() {
        return listContainer;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 hides the help button once help has been marked as learned.
        if (requestCode == 1001) {
            String hideHelp = SettingManager.getInstance().getCache("opt_help_learn");
            if (!TextFormatUtil.isEmpty(hideHelp) && helpButton != null) {
                helpButton.setVisibility(View.GONE);
            }

        } else if (requestCode == 2000) {
            // Result 1000 from request 2000 opens the search activity with the returned keyword,
            // the type and the zone.
            if (resultCode == 1000) {
                String keyword = data.getStringExtra("search_word");
                Intent intent = new Intent();
                intent.putExtra(Constants.BUZ_TYPE, itemType);
                intent.putExtra(Constants.ZONE_KEY, itemId);
                intent.putExtra("search_word", keyword);
                intent.setClass(getActivity(), BuzSearchActionActivity.class);
                startActivity(intent);

            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.operator_list_layout, container, false);
        try {
            // This four-argument hook is empty here and runs before initArguments, so itemType is
            // not set yet when a subclass overrides it.
            initHeader(layoutView, inflater, container, savedInstanceState);
            initArguments();
            // A saved type replaces the argument type after initArguments has already created
            // itemHandler from the argument type.
            if (savedInstanceState != null) {
                String savedType = savedInstanceState.getString("buzItemType");
                if (!TextFormatUtil.isEmpty(savedType)) {
                    itemType = savedType;
                }
            }

            Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent(itemType, getClass().getName(), Constants.CHECK));
            setupViews(layoutView, inflater, container, savedInstanceState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return layoutView;
    }

    public void initHeader(View v, LayoutInflater inflater, ViewGroup container, Bundle bundle) {


    }


    @Override
    public void onDestroy() {
        logDebug("--operator----destory");
        // Unregisters every tracked job receiver; the list itself is kept.
        if (receivers != null) {
            for (BroadcastReceiver jobReceiver : receivers) {
                LocalBroadcastManager.getInstance(getActivity()).
                        unregisterReceiver(jobReceiver);
            }
        }
        if (jobStatusReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).
                    unregisterReceiver(jobStatusReceiver);
            jobStatusReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The type is saved so that a re-created fragment restores it in onCreateView.
        if (!TextFormatUtil.isEmpty(itemType)) {
            outState.putString("buzItemType", itemType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloading here runs after onCreateView has initialised listAdapter with the layout.
        listAdapter.reload();
    }


}

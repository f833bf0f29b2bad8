/*
 * Shows a searchable, filterable list of resources of one business type and runs operations on the
 * listed items, following the jobs those operations start. onCreate calls initData and then
 * initViews; initViews needs the resultAdapter, buzType and operatorHandler that initData creates.
 * getParamsFor, getKey and getLabel supply request parameters, the sort key and the item key, and
 * resultAdapter is created with this activity as its second argument. An operation response either
 * broadcasts a status update at once or registers a receiver for the new job id and records its
 * resource in jobIdToStatus, which onJobFinished reads later. Every receiver goes into receivers,
 * and onDestroy unregisters them all.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.controller.FilterChangeListener;
import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.Module.Common.controller.ResourceOperatorController;
import cn.obritia.qcconsole.Module.Common.controller.SearchFilterController;
import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemSelectListener;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.warmtel.expandtab.ExpandPopTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuzSearchActionActivity extends BaseCompatActivity implements FilterChangeListener, OperatorCallback, ItemSelectListener {
    /**
     * Set from the intent's "search_word" extra. getParamsFor overwrites it with the current field
     * text, and onSaveInstanceState stores it.
     */
    String searchWord;
    /**
     * Created in initData. It must exist before initViews, which binds it to the list view and
     * reloads it.
     */
    public ResourceOperatorController resultAdapter;
    /**
     * Read from the Constants.ZONE_KEY extra and passed only to resultAdapter.init.
     */
    public String resourceType;
    private ExpandPopTabView expandTabView;
    /**
     * Selects the sort, id and describe keys and the operator handler. onFilterChanged replaces
     * it, and a saved instance state restores it.
     */
    private String buzType;
    private EditText searchEdit;
    private TextView searchButton;
    private LinearLayout contentLayout;
    private SearchFilterController searchFilterHelper;
    /**
     * Null when the factory gives no handler for the type. Callers then fall back: getLabel
     * returns "", buildResult and getParamsFor return null, and createResourceReceiver returns an
     * empty list.
     */
    private ListOperator operatorHandler;
    // 注册广播接收者 和 Job 请求
    private List<BroadcastReceiver> receivers = null;
    /**
     * Maps a job id to the id of the resource it acts on. It is created on the first job in
     * onResponse and read in onJobFinished.
     */
    private Map<String, String> jobIdToStatus = null;

    private void initViews(Bundle savedInstanceState) {
        expandTabView = (ExpandPopTabView) findViewById(R.id.expandtab_view);
        // The "search_detail" key is also the value that onFilterChanged ignores as a type change.
        searchFilterHelper = new SearchFilterController(expandTabView, getActivity(), buzType, "search_detail");
        searchFilterHelper.setFilterListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit_input);
        // The field keeps its layout text when the intent had no search word.
        if (!TextFormatUtil.isEmpty(searchWord)) {
            searchEdit.setText("" + searchWord);
        }
        searchEdit.setOnClickListener(new SearchActionSearchClickListener(this));
        searchButton = (TextView) findViewById(R.id.title_text_button);
        searchButton.setOnClickListener(new SearchActionClickListener(this));

        contentLayout = (LinearLayout) findViewById(R.id.layout_content_buz_list);
        View dataView = findViewById(R.id.list_view_buz_result_list);
        // init must come before reload so the controller has its view and zone. reload then builds
        // its request through getParamsFor, which reads searchEdit, so searchEdit has to be found
        // first.
        resultAdapter.init(dataView, resourceType);
        resultAdapter.reload();
        // Registers one receiver for each action name that the operator handler lists. Each name
        // becomes an IntentFilter action.
        List<String> itemss = createResourceReceiver();
        if (itemss != null && itemss.size() > 0) {
            for (String resourceItem : itemss) {
                registerJobReceiver(resourceItem);
            }
        }

        Toolbar parent = (Toolbar) findViewById(R.id.toolbar_action_bar);
        this.setSupportActionBar(parent);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The keyboard starts hidden here, unlike BuzSearchActivity, which shows it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initData() {
        // operatorHandler is built from the intent's type. A type restored later in onCreate
        // replaces buzType but does not rebuild this handler.
        resultAdapter = new ResourceOperatorController(getActivity(), this);
        resourceType = getIntent().getStringExtra(Constants.ZONE_KEY);
        this.buzType = getIntent().getStringExtra(Constants.BUZ_TYPE);
        this.searchWord = getIntent().getStringExtra("search_word");
        operatorHandler = OperatorFactory.getInstance().createDataHandler(this.buzType);
    }

    private BroadcastReceiver createReceiver() {
        // Each call returns a new receiver bound to this activity, so every registration gets its
        // own instance.
        return new SearchActionResultReceiver(this);
    }

    @Override
    public String getKey() {
        // With no sort key configured for the type, the key is "create_time".
        String ordeKey = BuzConfigHelper.getSortKey(this.buzType);
        return TextFormatUtil.isEmpty(ordeKey) ? "create_time" : ordeKey;
    }

    @Override
    public void onResponse(int m, JSONObject resp, String dataKey) {
        if (m == ReturnCodes.SUCCESS) {
            // An empty job_mapping means the action finished without a job. The else branch
            // handles a started job.
            String jobMapping = JsonHelper.getStringOrEmpty(resp, "job_mapping");
            if (TextFormatUtil.isEmpty(jobMapping)) {
                QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.hava_no_job), false);

                String target_status = JsonHelper.getStringOrEmpty(resp, "target_status");
                if (!TextFormatUtil.isEmpty(target_status)) {
                    JsonHelper.putJsonQuietly(resp, "target_status", target_status);

                    // The array under the type's describe key holds the ids that were acted on.
                    JSONArray rds = JsonHelper.getJsonArrayField(resp, BuzConfigHelper.getDescribeKey(this.buzType));
                    // For example, with id key "instance_id", status "running" and id "i-1", the
                    // result is {"status": "running","instance_id": "i-1"}. It is broadcast under
                    // the action "NSNOTIFY_WS_" plus buzType.
                    String jsonData = "{\"status\": \"%s\",\"" + BuzConfigHelper.getIdKey(this.buzType) + "\": \"%s\"}";
                    if (rds != null) {
                        for (int i = 0; i < rds.length(); i++) {
                            // %s formats each element with its string form, so non-string ids are
                            // printed as text.
                            Object rd = JsonHelper.getElement(rds, i);
                            String final_json = String.format(jsonData, target_status, rd);
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + this.buzType, final_json, "ResourceUpdate");
                        }
                    } else {
                        // With no id array, a single Constants.RESOURCE_ID field is used instead.
                        // Nothing is sent if that field is empty as well.
                        String rd = JsonHelper.getStringOrEmpty(resp, Constants.RESOURCE_ID);
                        if (!TextFormatUtil.isEmpty(rd)) {
                            String final_json = String.format(jsonData, target_status, rd);
                            CommonUtils.sendLocalBroadcast("NSNOTIFY_WS_" + this.buzType, final_json, "ResourceUpdate");
                        }
                    }
                }

            } else {
                // The resource is taken from the currently selected item, read under the label
                // key.
                String resource_id = JsonHelper.getStringOrEmpty(resultAdapter.getSelectedItem(), this.getLabel());
                String status = JsonHelper.getStringOrEmpty(resp, "job_statue");
                String jod = JsonHelper.getStringOrEmpty(resp, "job_id");

                // The job id becomes the broadcast action. A later broadcast for it reaches
                // SearchActionResultReceiver.
                registerJobReceiver(jod);
                if (jobIdToStatus == null) {
                    this.jobIdToStatus = new HashMap<>();
                }
                // Kept so that onJobFinished can find the resource from the job id alone.
                jobIdToStatus.put(jod, resource_id);
                // 更新 UI
                resultAdapter.updateItemVisibility(resource_id, status, true);
            }
        } else {
            // A failed call shows the error text in the content area and the server's "message" in
            // a dialog.
            QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.get_job_error), false);
            QcViewUtil.showOkDialog(CommonUtils.getJsonString(resp, "message"), getActivity());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (operatorHandler != null) {
            // Position i indexes resultAdapter.items directly, so the list must not have header
            // rows that shift positions.
            JSONObject selectedItem = (JSONObject) resultAdapter.items.get(i);
            operatorHandler.showInfo(getActivity(), selectedItem);
        }
    }

    @Override
    public void onItemSelectedWithData(AdapterView<?> adapterView, View view, int i, JSONObject selectedItem) {
        // The value under the label key chooses which operators loadOperator offers for the item.
        String status = JsonHelper.getStringOrEmpty(selectedItem, this.getLabel());
        OperatorController.getInstance().loadOperator(status, this.buzType, getActivity(), selectedItem, this);
    }

    @Override
    public void onFilterChanged(String newFilter) {
        // "search_detail" is the search filter's key, not a resource type.
        if (!TextFormatUtil.isEmpty(newFilter) && !"search_detail".equals(newFilter)) {
            // Switches to the new type. This rebuilds the handler, retypes the adapter and
            // registers receivers for the new type's actions. Receivers from earlier types stay
            // registered until onDestroy.
            this.buzType = newFilter;
            operatorHandler = OperatorFactory.getInstance().createDataHandler(this.buzType);
            resultAdapter.getAdapter().setBuzType(this.buzType);
            List<String> itemss = createResourceReceiver();
            if (itemss != null && itemss.size() > 0) {
                for (String resourceItem : itemss) {
                    registerJobReceiver(resourceItem);
                }
            }
        }
        // 刷新一下列表
        this.refreshAdapter();
    }

    @Override
    public void onItemToggled(String status, String resource_id, boolean clickToggle) {
        // Forwards the arguments in the order received to the adapter's update call.
        resultAdapter.updateItemVisibility(status, resource_id, clickToggle);
    }

    @Override
    public void onMultiSelect(String action, List<String> selectedStatus, String label, boolean clickToggle) {
        resultAdapter.markItems(action, selectedStatus, label, clickToggle);
    }

    public void notifyJobUpdate(String job_statue, JSONObject job_mapping) {
        // Every list item whose label-key value equals the job mapping's value is dispatched.
        // Several equal items each get a dispatch.
        String job_action = JsonHelper.getStringOrEmpty(job_mapping, this.getLabel());
        for (int i = 0; i < resultAdapter.items.size(); i++) {
            JSONObject jd = (JSONObject) resultAdapter.items.get(i);
            String ristatus = JsonHelper.getStringOrEmpty(jd, this.getLabel());
            if (ristatus.equals(job_action)) {
                // The mapping is tagged with the current type before dispatch.
                JsonHelper.putJsonQuietly(job_mapping, Constants.BUZ_TYPE, this.buzType);
                OperatorController.getInstance().dispatchOperatorWithArgs(job_statue, job_mapping, jd, ristatus, this);
            }
        }
    }

    @Override
    public void onListLoaded(List<JSONObject> msgs) {
        resultAdapter.refreshItems(msgs);
    }

    @Override
    public void onDataLoaded(JSONObject d) {
        // The loaded object d is not used. The binding screen opens for the selected item.
        QcViewUtil.openBindingActivity(this.getLabel(), this.buzType, resultAdapter.getSelectedItem(), getActivity());
    }

    @Override
    public void refresh(JSONObject result, List res) {
        if (operatorHandler != null)
            operatorHandler.refresh(result, res);
    }

    @Override
    public BuzTypeAdapter buildResult(List<Object> res) {
        return operatorHandler != null ? operatorHandler.buildResult(getActivity(), res) : null;
    }

    @Override
    public String getLabel() {
        return operatorHandler != null ? operatorHandler.getKey() : "";
    }

    @Override
    public Map<String, Object> getParamsFor(String actionTag) {
        // Operator parameters come first. Filter values are then merged with putAll, so a filter
        // key overrides an operator key of the same name. The field's search word is added last
        // when it is non-empty.
        Map<String, Object> params = null;
        if (operatorHandler != null) {
            params = operatorHandler.getParamsFor(actionTag, null);
            if (params != null) {
                params.putAll(getFilterParams());
            }
            // Reads the live field text, so a reload always uses what is typed, not the intent's
            // word.
            this.searchWord = "" + this.searchEdit.getText();
            if (!TextFormatUtil.isEmpty(searchWord)) {
                params.put("search_word", this.searchWord);
            }
            return params;
        }
        return null;
    }

    public void onJobFinished(String resourceData, JSONObject params) {
        String jod_status = JsonHelper.getStringOrEmpty(params, "status");
        String jod_id = JsonHelper.getStringOrEmpty(params, "job_id");
        // Only the status "successful" is acted on. Other statuses are ignored.
        if ("successful".equals(jod_status)) {
            if (this.jobIdToStatus != null) {
                // Null when this job id was never recorded by onResponse.
                String selectedItem = this.jobIdToStatus.get(jod_id);
                OperatorController.getInstance().dispatchOperator(resourceData, params, selectedItem, this);
            }
            // The done message is shown even when no job map exists.
            QcViewUtil.showAnimatedView(getContentLayout(), false, ResourceUtils.getString(R.string.action_done), false);
        }
    }

    @Override
    public void onError(String action) {
        QcViewUtil.showAnimatedView(getContentLayout(), true, "", false);
    }

    @Override
    public void onMessage(String msg) {
        // The msg argument is not shown; only the content layout's animated view changes.
        QcViewUtil.showAnimatedView(getContentLayout(), false, "", true);
    }

    public List<String> createResourceReceiver() {
        if (operatorHandler != null) {
            // Returns the broadcast action names used by registerJobReceiver. It creates no
            // receivers itself.
            return operatorHandler.getItems();
        }
        return new ArrayList<>();
    }

    /**
     * The parameter is the broadcast action to listen for. It hides the resourceType field inside
     * this method.
     */
    public void registerJobReceiver(String resourceType) {
        BroadcastReceiver receiver = createReceiver();
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(receiver,
                        new IntentFilter(resourceType));
        if (receivers == null) {
            this.receivers = new ArrayList<>();
        }
        // Kept so that unregisterReceivers can remove the receiver in onDestroy.
        this.receivers.add(receiver);
    }

    /**
     * Unregisters every receiver added by registerJobReceiver. The list itself is left as it is.
     */
    public void unregisterReceivers() {
        if (receivers != null) {
            for (BroadcastReceiver recei : receivers) {
                LocalBroadcastManager
                        .getInstance(getActivity())
                        .unregisterReceiver(recei);
            }
        }
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Search button: reloads the results; getParamsFor reads the search word from the field.
     */
    void handleActionClick() {
        // Refreshes the list, so the current field text is applied.
        refreshAdapter();
    }

    public void refreshAdapter() {
        // A reload produces a new parameter build through getParamsFor.
        resultAdapter.reload();
    }

    /**
     * 获取filter params
     */
    public Map<String, Object> getFilterParams() {
        // Returns an empty map when the filter controller was never created, so putAll in
        // getParamsFor still works.
        return searchFilterHelper != null ? searchFilterHelper.getFilterParams() : new HashMap<String, Object>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1000 and the "search_word" extra are what BuzSearchActivity.finishWithResult
        // sets. The returned keyword goes into the field, and the reload reads it.
        if (requestCode == 2000 && resultCode == 1000) {
            String keyword = data.getStringExtra("search_word");
            this.searchEdit.setText("" + keyword);
            this.refreshAdapter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initialising so the findViewById calls in initViews can
        // succeed.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buz_search_action_layout);
        try {
            initData();
            // A saved type overrides the intent's type.
            if (savedInstanceState != null) {
                String savedTag = savedInstanceState.getString(Constants.BUZ_TYPE);
                if (!TextFormatUtil.isEmpty(savedTag)) {
                    this.buzType = savedTag;
                }
            }
            // Logs a content-view analytics event for this type and screen.
            ContentViewEvent event = QcViewUtil.createContentViewEvent(this.buzType, this.getLocalClassName(), Constants.CHECK);
            Answers.getInstance().logContentView(event);
            initViews(savedInstanceState);
        } catch (Exception e) {
            // Any exception thrown during set-up is printed and swallowed. The screen stays open
            // with whatever was built before the throw.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no receiver outlives the activity.
        unregisterReceivers();
        if (expandTabView != null) {
            expandTabView.onExpandPopView();// 关闭已经打开的PopView
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter pop-up. The activity handles Back normally only when no
        // pop-up was open.
        if (keyCode == KeyEvent.KEYCODE_BACK && expandTabView.onExpandPopView()) {
            return true;// 如果有popView可操作，则消耗此事件
        }
        return super.onKeyDown(keyCode, event);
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Nothing is saved when the type is empty. onCreate reads back only the type.
        if (!TextFormatUtil.isEmpty(this.buzType)) {
            savedInstanceState.putString(Constants.BUZ_TYPE, this.buzType);
            savedInstanceState.putString("search_word", this.searchWord);
        }
    }
}

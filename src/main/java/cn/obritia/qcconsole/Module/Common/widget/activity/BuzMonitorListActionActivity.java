/*
 * Monitor list screen for one resource type, made of filter tabs, a search field and a chart list.
 * onCreate first runs loadIntentData, which creates the ChartListPresenter with this activity as
 * its second argument and picks a ListOperator for the type. It then prefers a type saved in the
 * instance state, logs a content-view event, and calls initViews to wire the views and bind the
 * presenter. The ParamProvider overrides assemble request parameters from the operator, the filter
 * controller and the live search text, and supply the sort key, source key and adapter. Filter
 * changes, the search button and a returned search result all reload by calling setPath on the
 * presenter with the current type.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.controller.ChartListPresenter;
import cn.obritia.qcconsole.Module.Common.controller.FilterChangeListener;
import cn.obritia.qcconsole.Module.Common.controller.SearchFilterController;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ParamProvider;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;

import com.crashlytics.android.answers.Answers;
import com.warmtel.expandtab.ExpandPopTabView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资源监控列表页面
 */
public class BuzMonitorListActionActivity extends BaseCompatActivity implements FilterChangeListener,
        ParamProvider{

    /**
     * Also consulted on back press and on destroy, so that an open filter popup is collapsed.
     */
    private ExpandPopTabView expandTabView;
    private List<BroadcastReceiver> receivers = null;

    private EditText searchEdit;
    private TextView searchButton;

    private LinearLayout containerLayout;

    public ChartListPresenter listController;
    public String resourceId;
    private String resourceType;
    String searchWord;
    private ListOperator operator;
    private SearchFilterController filterController;

    /**
     * Must run after loadIntentData, because it uses listController, resourceType and searchWord.
     */
    private void initViews(Bundle savedInstanceState) {
        expandTabView = (ExpandPopTabView)findViewById(R.id.expandtab_view);
        // "search_monitor" is the key that onFilterChanged treats as not being a type change.
        filterController = new SearchFilterController(expandTabView, getActivity(), resourceType,  "search_monitor");
        filterController.setFilterListener(this);
        searchEdit = (EditText) findViewById(R.id.search_key_word);
        if (!TextFormatUtil.isEmpty(searchWord)) {
            searchEdit.setText("" + searchWord);
        }
        searchEdit.setOnClickListener(new MonitorSearchClickListener(this));
        searchButton = (TextView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new MonitorActionClickListener(this));
        containerLayout = (LinearLayout) findViewById(R.id.action_bar_container);
        View container= findViewById(R.id.body);
        // resourceId holds the ZONE_KEY extra, not a resource id.
        listController.bind(container, resourceId);
        listController.setPath(resourceType);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the keyboard closed on entry even though the screen contains an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Must run before initViews.
     */
    private void  loadIntentData() {
        listController = new ChartListPresenter(getActivity(), this);
        resourceId = getIntent().getStringExtra(Constants.ZONE_KEY);
        resourceType = getIntent().getStringExtra(Constants.BUZ_TYPE);
        searchWord = getIntent().getStringExtra("search_word");
        // The operator is created once from the intent type. A type restored from saved state or
        // chosen in a filter does not replace it.
        operator =OperatorFactory.getInstance().createDataHandler(resourceType);
    }

    @Override
    public BuzTypeAdapter buildResult(List<Object> arrayData) {
        BuzTypeAdapter resourceAdapter = new MonitorChartAdapter(this, getActivity(), arrayData);
        return resourceAdapter;
    }

    @Override
    public void onFilterChanged(String key) {
        // A key such as "disk" becomes the new resourceType and is passed to operator.showMessage.
        // An empty key or "search_monitor" keeps the type. In every case the list reloads.
        if (!TextFormatUtil.isEmpty(key) && !"search_monitor".equals(key)){
            resourceType = key;
            operator.showMessage(key);
        }
        refreshList();
    }
    @Override
    public void populate(JSONObject jsonObject, List arrayData) {
        // With no operator, the list data is left as it is.
        if (operator != null)
            operator.refresh(jsonObject, arrayData);
    }

    @Override
    public String getSortKey() {
        String title= BuzConfigHelper.getSortKey(resourceType);
        if (TextFormatUtil.isEmpty(title)) {
            // Used when the type's config has no sort key.
            title = "create_time";
        }
        return title;
    }

    @Override
    public Map<String, Object> getParamsFor(String buzType) {
        Map<String, Object> params = null;
        if (operator != null) {
            // Filter parameters are merged over the operator's parameters for the same key.
            params = operator.getParamsFor(buzType, null);
            if (params != null){
                params.putAll(getFilterParams());
            }
            // The text is read from the field on each call, so whatever is typed is used by the
            // next load even without pressing search.
            searchWord = searchEdit.getText() + "";
            if (!TextFormatUtil.isEmpty(searchWord)) {
                params.put("search_word", searchWord);
            }
        }
        return params;
    }

    @Override
    public String getSource(){
        // Returns an empty source key when no operator exists.
        return operator != null ? operator.getKey(): "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_list_action);
        // Any exception in setup is printed and swallowed, so the activity stays open with only
        // part of its state initialized.
        try{
            loadIntentData();
            // A type saved by onSaveInstanceState overrides the intent's, so a filter-chosen type
            // survives recreation.
            if (savedInstanceState != null) {
                String type = savedInstanceState.getString(Constants.BUZ_TYPE);
                if (!TextFormatUtil.isEmpty(type)) {
                    resourceType = type;
                }
            }

            Answers.getInstance().logContentView(QcViewUtil.createContentViewEvent(resourceType,getLocalClassName(), Constants.CHECK));
            initViews(savedInstanceState);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Despite its name, this unregisters every receiver in the list from the local broadcast
     * manager. It runs from onDestroy.
     */
    public void createResourceReceiver(){
        if (receivers != null){
            for (BroadcastReceiver receiver : receivers){
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
        }
    }
    @Override
    public void onDestroy() {
        createResourceReceiver();
        // The view is still null if onCreate failed before initViews.
        if (expandTabView != null){
            expandTabView.onExpandPopView();
        }
        super.onDestroy();
    }

    /**
     * Search button: reloads the list; getParamsFor reads the search word from the field.
     */
    void handleActionClick() {
        refreshList();
    }

    /**
     * A reload is just setPath with the current type, which may have been changed by a filter.
     */
    public void refreshList() {
        listController.setPath(resourceType);
    }

    public Map<String, Object> getFilterParams() {
        if (filterController != null){
            return filterController.getFilterParams();
        }
        // With no filter controller, no extra parameters are added.
        return new HashMap<>();
    }

    @Override
    public Map<String, Object> getListParams() {
        if (filterController != null){
            return filterController.getMonitorParams();
        }
        // This default asks for the "cpu" meter when no filter controller exists.
        return new HashMap<String, Object>() {{
            put("meters", "cpu");
        }};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // apply the returned search word and reload the list
        if (requestCode ==  2000 && resultCode == 1000){
            // This local shadows the field. The field picks up the new text on the next
            // getParamsFor call, which reads the edit box.
            String searchWord = data.getStringExtra("search_word");
            searchEdit.setText("" + searchWord);
            refreshList();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when the type is empty, so onCreate then keeps the intent's type.
        if (!TextFormatUtil.isEmpty(resourceType)){
            outState.putString(Constants.BUZ_TYPE, resourceType);
            outState.putString("search_word", resourceType);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back first collapses an expanded filter popup. When that call reports true, the key
            // is consumed and the screen stays open.
            if (expandTabView.onExpandPopView()){
                return true;
            }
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
}

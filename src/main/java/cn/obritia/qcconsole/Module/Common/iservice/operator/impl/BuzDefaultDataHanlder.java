/*
 * Loads, shows and opens business items of one type, keyed by typeKey, which showMessage sets and
 * every other method passes to BuzConfigHelper for query params, id keys, parsing and detail
 * screens. bindList stores the context and ListView, builds query params for the given ids and
 * calls the API. ListLoadCallback hands the reply to onDataLoaded, which refills dataList and
 * either attaches a MonitorBarAdapter or lets ItemListController set up the list. showDialog
 * queries a single id, and DetailLoadCallback passes the first parsed item to showInfo. Calls made
 * before showMessage use the initial typeKey, so showMessage has to come first.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.adapter.MonitorBarAdapter;
import cn.obritia.qcconsole.Module.Common.controller.ItemListController;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzDetailItemToActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuzDefaultDataHanlder implements ListOperator {

    /**
     * Target of the adapter; set by bindList or setListView and read in onDataLoaded, so one of
     * those must run before a reply arrives.
     */
    private ListView listView;

    /**
     * Package-private so DetailLoadCallback can show toasts and open details with it.
     */
    Context context;

    private BuzTypeAdapter adapter;

    private String cacheKey;

    /**
     * Items of the last load, in the order the adapter shows them; onItemSelected indexes into
     * this list.
     */
    private List<Object> dataList = new ArrayList<>();

    /**
     * Package-private so DetailLoadCallback parses its reply with the same type.
     */
    String typeKey = "";

    @Override
    public BuzTypeAdapter buildResult(Context context, List<Object> result) {

        return new MonitorBarAdapter(context, result,
                typeKey);
    }

    @Override
    public Map<String, Object> getParamsFor(String action, List<String> ids) {
        // The action argument is ignored; the params depend only on typeKey and the ids.
        return BuzConfigHelper.buildQueryParams(typeKey, ids);
    }

    @Override
    public String getKey() {
        return BuzConfigHelper.getIdKey(typeKey);
    }

    public void onDataLoaded(int retCode, JSONObject reply) {

        // Cleared first so that repeated loads replace the items instead of adding to them;
        // retCode is not checked, so only what can be parsed from reply decides which branch runs.
        dataList.clear();

        BuzConfigHelper.addDataItems(typeKey, reply, dataList);

        if (dataList != null && dataList.size() > 0) {
            adapter = new MonitorBarAdapter(context, dataList, typeKey);
            listView.setAdapter(adapter);
        } else {
            // With no items, ItemListController sets up the list in place of a MonitorBarAdapter.
            ItemListController.getInstance().setupList(context, listView);

        }
        // Runs on both branches, so the loading dialog closes whether or not items were found.
        LoadingDialogUtil.dismissLoading();

    }

    /**
     * 设置当前的listView
     *
     * @param listView
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bindList(Context context, ListView listview, String cacheKey, List<String> datas) {

        this.cacheKey = cacheKey;
        this.context = context;
        this.listView = listview;

        // cacheKey is passed as the action, but getParamsFor ignores it.
        Map<String, Object> params = getParamsFor(cacheKey, datas);

        // The reply arrives later through ListLoadCallback, which needs the context and listView
        // stored just above.
        ApiClient.getInstance().callApi(params, new ListLoadCallback(this));
    }

    @Override
    public void showDialog(Context context, String result, String cacheKey,
                           String data, String key) {

        this.context = context;

        this.cacheKey = cacheKey;

        List<String> datas = new ArrayList<>();

        // Wraps the single id so the same list-based query params can be reused.
        datas.add(result);

        Map<String, Object> params = getParamsFor(this.cacheKey, datas);

        // Without an ACTION entry, no query could be built for this type, so a "resource not
        // exist" toast is shown instead of calling the API.
        if (params != null && params.containsKey(Constants.ACTION)) {

            ApiClient.getInstance().callApi(params, new DetailLoadCallback(this));
        } else {

            CommonUtils.showToast(this.context, ReturnCodes.ERROR_10000,
                    ResourceUtils.getString(R.string.resource_not_exist), 0);
        }

    }


    @Override
    public void showInfo(Context context, JSONObject object) {

        // Opens a detail screen only for types that BuzConfigHelper marks as having one; otherwise
        // nothing happens.
        if (BuzConfigHelper.hasDetail(typeKey))
            BuzConfigHelper.startDetailActivity(typeKey, context, object);

    }


    /**
     * 点击列表项的处理
     *
     * @param parent   当前的adapterview
     * @param view     当前的view
     * @param position 当前的位置
     * @param id       当前的id
     */

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        if (dataList != null && dataList.size() > 0) {
            // The position is one ahead of the dataList index, e.g. tapping position 3 opens
            // dataList item 2.
            JSONObject object = (JSONObject) dataList.get(position - 1);

            BuzConfigHelper.startDetailActivity(typeKey, context, object);

        }
    }


    @Override
    public void showMessage(String typeKey) {

        // The parameter sets the type used by every later call on this handler.
        this.typeKey = typeKey;

    }

    @Override
    public void refresh(JSONObject reply, List items) {

        // Appends to the caller's list without clearing it first.
        BuzConfigHelper.addDataItems(typeKey, reply, items);

    }

    @Override
    public List<String> getItems() {
        // The list screens listen on these actions: SocketManager sends "NSNOTIFY_WS_" plus the
        // upper-cased name, the list screens "NSNOTIFY_WS_" plus the type as it is.
        List<String> actions = new ArrayList<String>();
        for (String name : BuzConfigHelper.getNotifyNames(typeKey)) {
            actions.add("NSNOTIFY_WS_" + name.toUpperCase());
            // For the name "Instance" this adds both "NSNOTIFY_WS_INSTANCE" and
            // "NSNOTIFY_WS_Instance"; an all-capital name adds only one action.
            if (!name.equals(name.toUpperCase())) actions.add("NSNOTIFY_WS_" + name);
        }
        return actions;
    }

    /**
     * Static, so it uses only the given object and page name and none of the handler's state.
     */
    public static void startDetailActivity(Context mContext, JSONObject object,
                                           String pageName) {
        Intent intent = new Intent();
        String buzType = JsonHelper.getStringOrEmpty(object, Constants.BUZ_TYPE);
        String name = CommonUtils.getJsonString(object, BuzConfigHelper.getNameKey(buzType));
        // Falls back to the id as the toolbar title when the item has no name.
        if (TextFormatUtil.isEmpty(name))
            name = CommonUtils.getJsonString(object, BuzConfigHelper.getIdKey(buzType));
        // An empty page name opens the MONITOR page.
        if (TextFormatUtil.isEmpty(pageName))
            pageName = Constants.MONITOR;
        intent.putExtra("toolbarTitle", name);
        intent.putExtra(Constants.DEFAULT_PAGE, pageName);


        intent.putExtra(Constants.BUZ_TYPE, buzType);

        // The whole item is stored through JsonHelper under this key rather than put in the
        // intent; only the type, id and resource id travel as extras.
        JsonHelper.putStored(Constants.JSON_DATA + "Monitor", object);

        intent.putExtra(BuzConfigHelper.getIdKey(buzType),
                CommonUtils.getJsonString(object, BuzConfigHelper.getIdKey(buzType)));

        intent.putExtra(Constants.RESOURCE_ID, BuzConfigHelper
                .resolveResourceId(buzType, object));


        intent.setClass(mContext, BuzDetailItemToActivity.class);
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }


    public String getTypeKey() {
        return typeKey;
    }

    public void setContext(Context context) {
        this.context = context;
    }


}

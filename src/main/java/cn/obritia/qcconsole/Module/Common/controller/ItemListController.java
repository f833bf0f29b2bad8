/*
 * A single shared controller that decides how an operator-driven list is shown. loadOperatorList
 * looks up a ListOperator from the first item key and either lets it bind the list, with click and
 * long-click listeners, or falls back to a single empty-state row. performOperation looks up an
 * operator to show its dialog. The operator, list view and context from the latest calls are
 * shared state, read by the click listeners and by dispatchAction, so each new call changes what
 * earlier lists act on.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.adapter.EmptyStateAdapter;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorCallback;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemListController {
    private static ItemListController instance;

    private EmptyStateAdapter adapter;
    private List<Object> items;
    ListView listView;
    ListOperator operator = null;
    private OperatorCallback operatorListener;
    private Context context;

    private ItemListController() {
    }

    /**
     * Created lazily on the first call and reused by every caller afterwards.
     */
    public static ItemListController getInstance() {
        if (instance == null) {
            synchronized (ItemListController.class) {
                if (instance == null) {
                    instance = new ItemListController();
                }
            }
        }
        return instance;
    }

    /**
     * The empty-state item list and its adapter are created only once and reused for every later
     * list view. The click listener is removed so the empty row does nothing when tapped.
     */
    public void setupList(Context ctx, ListView listView) {
        if (items == null) {
            items = new ArrayList<>();
            items.add(JsonHelper.buildEmptyItem());
        }
        if (adapter == null) {
            adapter = new EmptyStateAdapter(ctx, items);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }

    public void loadOperatorList(Context context, ListView view, String type, List<String> items,
                String id) {
        this.listView = view;
        this.context = context;
        // For a null or empty items list the operator from an earlier call is kept, so the
        // fallback is reached only if no operator was ever found.
        if (items != null && items.size() > 0) {
            String key = items.get(0);
            // Tries id as the child type first, then the type derived from the key.
            operator = OperatorLookup.findOperator(key, id, type);
        }
        if (operator != null) {
            LoadingDialogUtil.showLoading(context, "");
            // The empty ItemAdapter is in place before bindList, so the list always has an adapter
            // while the operator loads.
            view.setAdapter(new ItemAdapter(this, context, new ArrayList()));
            operator.bindList(context, view, type, items);
            this.listView.setOnItemClickListener(new ItemClickListener(this));
            this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        } else {
            setupList(context, view);
        }
    }

    public void performOperation(Context ctx, String resourceId, String action, String category,
        String resourceInfo) {
        // Replaces the shared operator that dispatchAction and the listeners use. When no operator
        // matches, a toast shows the unknown-operation message.
        operator = OperatorLookup.findOperator(resourceId, resourceInfo,action);
        if(operator != null) {
            operator.showDialog(ctx,resourceId, action, category, resourceInfo);
        } else{
            CommonUtils.showToast(ctx, 0, ResourceUtils.getString(R.string.error_unkonw_operat),1);
        }
    }

    /**
     * Binds a caller-supplied adapter and click listener, and removes any long-click handling left
     * by an operator.
     */
    public void bindList(ListView listView, BuzTypeAdapter adapter, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.setOnItemLongClickListener(null);
    }


    public void setOperatorListener(OperatorCallback operatorListener) {
        this.operatorListener = operatorListener;
    }


    /**
     * Reads the record field named by the current operator's key. An empty id does nothing.
     * Otherwise the type derived from the id is passed to OperatorController, together with the
     * context from the last loadOperatorList and the listener from setOperatorListener.
     */
    public void dispatchAction(JSONObject item) {
        String operatorName = getOperatorName();
        String resourceId = JsonHelper.getStringOrEmpty(item, operatorName);
        if (!TextFormatUtil.isEmpty(resourceId)) {
            String type = AppConfig.getTypeFromId(resourceId);
            OperatorController.getInstance().loadOperator(resourceId, type, context, item, operatorListener);
        }
    }


    public String getOperatorName() {
        return operator != null ? operator.getKey() : "";
    }

    public List<String> getOperatorItems() {
        // With no operator this returns a new empty list rather than null.
        return operator != null ? operator.getItems() : new ArrayList<String>();
    }

}

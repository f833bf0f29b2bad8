/*
 * Hosts one message-center list and its single-choice filter. The intent's type picks the list
 * fragment and where the filter options come from: the user's zones for the operator log, or a
 * search config for other types. onCreate reads the extras, builds the filter options and seeds a
 * shared parameter map with each group's default, then adds the fragment. The fragment reads that
 * same map on every load. Tapping the toolbar icon shows the filter popup. Picking an item
 * rewrites the map and reloads from the first page.
 */
package cn.obritia.qcconsole.Module.MsgCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.Module.MsgCenter.SysMsg.NotificationListFragment;
import cn.obritia.qcconsole.Module.MsgCenter.SysMsg.OperatorLogListFragment;
import cn.obritia.qcconsole.Module.MsgCenter.Ticket.TicketListFragment;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.warmtel.expandtab.KeyValueBean;
import com.warmtel.expandtab.PopOneListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgHomeActivity extends BaseCompatActivity implements PopupWindow.OnDismissListener {

    /**
     * Set only in onCreate. refreshList and the mark-all-read action dereference it, so they must
     * not run before onCreate.
     */
    MsgListFragment listFragment;

    private FontIconView filterIcon;
    /**
     * Created on the first toggleFilterPopup call. It wraps whatever filterContainer holds at that
     * moment.
     */
    private PopupWindow filterPopup;
    private RelativeLayout filterContainer;
    private int screenWidth;
    private int screenHeight;
    private Toolbar toolbar;

    private String listType;
    private String markAllReadFlag;

    /**
     * Live filter parameters, created lazily by createResourceReceiver and read by the list
     * fragment on each load.
     */
    private Map<String, Object> filterParams;

    /**
     * Keeps at most one entry: the map is cleared, then paramName maps to the value. A String that
     * TextFormatUtil.isEmpty reports as empty leaves the map empty. A null value returns early and
     * keeps the old entries. For example, ("ap-1", "zone") gives {zone=ap-1}, and ("", "zone")
     * afterwards gives {}.
     */
    void setFilterValue(Object filterValue, String paramName) {
        if (filterValue != null) {
            Map<String, Object> map = createResourceReceiver();
            map.clear();
            if (filterValue instanceof String) {
                if (TextFormatUtil.isEmpty((String) filterValue))
                    map.remove(paramName);
                else
                    map.put(paramName, filterValue);
            } else {
                map.put(paramName, filterValue);
            }
        }
    }

    /**
     * Each object in filter_grid becomes one option group. The operator log builds its groups
     * locally from zones. Every other type reads the "search_detail" search config for listType.
     */
    private void loadFilters() {
        JSONObject object;
        if (Constants.OPERATOR_LOG.equals(listType)) {
            object = buildLocalFilters();
        } else {
            object = BuzConfigHelper.getSearchConfig(listType, "search_detail");
        }
        if (object != null) {
            JSONArray arr = JsonHelper.getJsonArrayField(object, "filter_grid");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = JsonHelper.getJsonObjectAt(arr, i);
                JSONArray items = JsonHelper.getJsonArrayField(o, "items");
                List<KeyValueBean> list = new ArrayList<>();
                String name = "";
                KeyValueBean selectedBean = null;
                for (int j = 0; j < items.length(); j++) {
                    JSONObject n = JsonHelper.getJsonObjectAt(items, j);
                    String n_name = JsonHelper.getStringOrEmpty(n, "localize_text");
                    String selected = JsonHelper.getStringOrEmpty(n, "default_selected");
                    String param_key = JsonHelper.getStringOrEmpty(n, "param_key");
                    // An item may name its own parameter. Otherwise it inherits the group's
                    // param_key.
                    if (TextFormatUtil.isEmpty(param_key)) {
                        param_key = JsonHelper.getStringOrEmpty(o, "param_key");
                    }
                    Object obj = JsonHelper.getJsonValue(n, "value");
                    KeyValueBean b = new KeyValueBean();
                    // An array value becomes a List key, so one choice can carry several values
                    // for the same parameter.
                    if (obj instanceof JSONArray) {
                        List<Object> tl = new ArrayList<>();
                        JSONArray jsonArr = (JSONArray) obj;
                        for (int k = 0; k < jsonArr.length(); k++) {
                            tl.add(JsonHelper.getElement(jsonArr, k));
                        }
                        b.setKey(tl);
                    } else {
                        b.setKey(obj);
                    }
                    b.setParamName(param_key);
                    b.setValue(ResourceUtils.translate(n_name));
                    // the first item is the default, replaced by a later item marked as selected
                    if (j == 0 || ("true".equalsIgnoreCase(selected) && "true".equalsIgnoreCase(markAllReadFlag))) {
                        selectedBean = b;
                        name = n_name;
                    }
                    list.add(b);
                }
                // selectedBean stays null only when the group has no items, so empty groups are
                // skipped entirely.
                if (selectedBean == null) continue;
                // setFilterValue clears the map and showFilterPopup replaces filterContainer. With
                // several groups, only the last group's default and list remain.
                setFilterValue(selectedBean.getKey(), selectedBean.getParamName());
                showFilterPopup(list, ResourceUtils.translate(name));
            }
        }
    }

    /**
     * Wraps the zone items in the same filter_grid shape the search config uses, with one group
     * keyed "zone", so loadFilters handles both sources alike. An empty zone list yields
     * "items":[], and that group is then skipped.
     */
    private JSONObject buildLocalFilters() {
        String pattern = "{\n" +
                "        \"filter_grid\":[{\n" +
                "            \"param_key\":\"zone\",\n" +
                "            \"items\":[%s]\n" +
                "        }]}";
        String s = String.format(pattern, buildOperatorLogItems());
        Log.d("--OperatorLog--", s);
        return JsonHelper.parseJsonSafe(s);
    }

    /**
     * Produces comma-separated item objects for the "items" array. For zones [a, b] with current
     * zone b, the result is
     * {"localize_text":"a","value":"a"},{"localize_text":"b","default_selected":"true","value":"b"}.
     * Zone names are inserted as they are.
     */
    private String buildOperatorLogItems() {
        List<String> zones = ApiClient.getInstance().getUserZones();
        String selectedZone = ApiClient.getInstance().getCurrentZone();
        StringBuffer sb = new StringBuffer();
        for (String z : zones) {
            sb.append("{").append("\"localize_text\":\"" + z + "\",");
            if (z.equals(selectedZone))
                sb.append("\"default_selected\":\"true\",");
            sb.append("\"value\":\"" + z + "\"}");
            sb.append(",");
        }
        // Removes the trailing comma after the last item. The guard leaves an empty list as "".
        if (sb.length() > 0)
            sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Reloads through the fragment, which starts again from the first page with the current filter
     * map.
     */
    final void refreshList() {
        listFragment.refreshData();
    }

    /**
     * The popup is built once at full screen size. It is not focusable and is outside-touchable.
     * Later calls just flip between dismissing and showing it.
     */
    final void toggleFilterPopup() {
        if (filterPopup == null) {
            filterPopup = new PopupWindow(filterContainer, screenWidth, screenHeight);
            filterPopup.setAnimationStyle(R.style.QcPopupAnimationV);
            filterPopup.setFocusable(false);
            filterPopup.setOutsideTouchable(true);
        }
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            showPopup();
        }
    }

    /**
     * The icon is looked up and wired only once. If the toolbar has no menu_filter view, the
     * method returns without showing anything and retries the lookup on the next call, because
     * filterIcon stays null.
     */
    public void showFilterIcon(View toolbar, boolean show) {
        if (show) {
            if (toolbar != null) {
                if (filterIcon == null) {
                    if (toolbar.findViewById(R.id.menu_filter) == null) return;
                    filterIcon = (FontIconView) toolbar.findViewById(R.id.menu_filter);
                    filterIcon.setText(ResourceUtils.getString(R.string.font_icon_common_filter));
                    filterIcon.setOnClickListener(new MsgFilterClickListener(this));
                }
                filterIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (filterIcon != null)
                filterIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the popup content: a single-choice list preselected by the translated display text,
     * on a semi-transparent black backdrop. Tapping the backdrop toggles the popup. Each call
     * replaces filterContainer, but a popup that already exists keeps its old content.
     */
    public void showFilterPopup(List<KeyValueBean> list, String defaultV) {
        PopOneListView filterList = new PopOneListView(getActivity());
        filterList.setDefaultSelectByValue(defaultV);
        filterList.setCallBackAndData(list, new MsgFilterSelectListener(this));
        filterContainer = new RelativeLayout(getActivity());
        filterContainer.setBackgroundColor(Color.parseColor("#b0000000"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        filterContainer.addView(filterList, lp);
        filterContainer.setOnClickListener(new MsgFilterDismissClickListener(this));
    }

    /**
     * Returns the same map instance on every call, so the fragment sees later changes made by
     * setFilterValue.
     */
    public Map<String, Object> createResourceReceiver() {
        if (filterParams == null) {
            filterParams = new HashMap<>();
        }
        return filterParams;
    }

    /**
     * Anchors the popup under the toolbar. filterPopup must already exist, which toggleFilterPopup
     * ensures.
     */
    public void showPopup() {
        filterPopup.showAsDropDown(toolbar, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_home);

        // listType picks both the filter source and the fragment. markAllReadFlag gates whether
        // default_selected is honoured and whether the mark-all-read action is shown.
        listType = getIntent().getStringExtra(Constants.BUZ_TYPE);
        markAllReadFlag = getIntent().getStringExtra(Constants.TIP_FLAG);
        String viewTitle = getIntent().getStringExtra(Constants.VIEW_TITLE);
        getIntent().getStringExtra(Constants.VIEW_TYPE);
        // Falls back to the translated list type when no explicit title is passed.
        super.setToolbarTitle(TextFormatUtil.isEmpty(viewTitle) ? CommonUtils.translate(listType) : viewTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The screen size is captured here because the popup is later sized to fill it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The filters are loaded before the fragment transaction, so the shared map already holds
        // the defaults when the fragment first loads.
        loadFilters();
        showFilterIcon(toolbar, true);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The mark-all-read action appears only for notifications, and only when the flag is
        // "true". Any type other than notification or operator log falls through to the ticket
        // list.
        if (Constants.NOTIFICATION.equals(listType)) {
            listFragment = new NotificationListFragment();
            if ("true".equalsIgnoreCase(markAllReadFlag)) {
                setRightText(ResourceUtils.translate("mark_all_read"));
                setRightAction(new MsgRefreshClickListener(this));
            }
        } else if (Constants.OPERATOR_LOG.equals(listType)) {
            listFragment = new OperatorLogListFragment();
        } else {
            listFragment = new TicketListFragment();
        }
        fragmentTransaction.add(R.id.base_content, listFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onDismiss() {
        showPopup();
        filterPopup.setOnDismissListener(null);
    }

}

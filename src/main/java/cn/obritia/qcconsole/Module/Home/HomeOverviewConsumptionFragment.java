/*
 * Shows the user's spending split by zone. onCreateView reads totalCapital from the host
 * activity's intent, shows a loading dialog and builds one item map per zone from the client's
 * user zones, sending a GetChargeSummary request for each. Each response, or an empty JSONObject
 * on failure, is stored in zoneSummaries under its zone. refreshTotals then re-sums total_sum over
 * all stored summaries, writes per-zone fields into the item maps and sets the total only once
 * every zone has answered. Tapping a row passes its map values and the totals to
 * HomeZoneConsumptionDetailActivity; refresh and load-more only re-send a DescribeCoupons request.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeOverviewConsumptionFragment extends BasePullRefreshSupport4Fragment{



    private TextView balanceTextView;
    private TextView consumeTextView;
    /**
     * Taken from the intent, shown as the balance and passed on to the zone detail screen.
     */
    private float totalCapital;
    private float totalCoupons;
    private ListView zoneListView;
    private ZoneAdapter zoneAdapter;

    /**
     * Holds one entry per zone that has answered; comparing its size with zoneItems is how
     * refreshTotals knows all zones are in.
     */
    private Map<String, JSONObject> zoneSummaries = new HashMap<>();
    /**
     * Rebuilt from zero by refreshTotals on every response.
     */
    private float totalConsumeDay = 0;
    /**
     * Typed List<Object> for BuzTypeAdapter; each element is a HashMap with item_title, item_color
     * and zoneKey, plus balance_value and zoneJsonData once that zone's summary arrives.
     */
    private List<Object> zoneItems;

    private List<Object> couponItems = new ArrayList<>();



    private void initTotalViews(View rootView) {
        balanceTextView = (TextView) rootView.findViewById(R.id.home_scene_total_balance_tv);
        consumeTextView = (TextView) rootView.findViewById(R.id.home_scene_total_consume_tv);

        // The balance is known up front from the intent; the consume text is filled in later by
        // refreshTotals.
        balanceTextView.setText(TextFormatUtil.formatMoney(totalCapital));
        balanceTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        balanceTextView.getPaint().setFakeBoldText(true);

        consumeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        consumeTextView.getPaint().setFakeBoldText(true);
    }



    private void openZoneDetail(Map<String, Object> map) {
        Intent intent = new Intent();
        // balance_value and zoneJsonData stay null until that zone's summary arrives, so a tap
        // before then passes null extras.
        intent.putExtra("zoneName", (String) map.get("item_title"));
        intent.putExtra("zoneKey", (String) map.get("zoneKey"));
        intent.putExtra("balance_value", (String) map.get("balance_value"));
        intent.putExtra("totalCapital", totalCapital);
        intent.putExtra("zoneJsonData", (String) map.get("zoneJsonData"));
        intent.putExtra("totalConsumeDay", totalConsumeDay);
        intent.setClass(getActivity(), HomeZoneConsumptionDetailActivity.class);
        startActivity(intent);
    }



    private void initZoneList(View rootView) {
        zoneListView = (ListView) rootView.findViewById(R.id.home_scene_total_balancedetail_lv);
        zoneItems = new ArrayList<>();

        // Iterates over a copy of the client's zone list.
        List<String> zones = new ArrayList<>(ApiClient.getInstance().getUserZones());

        if (zones.size() > 0) {
            for (String zone : zones) {
                Map map = new HashMap<>();
                map.put("item_title", ResourceUtils.translate(zone));
                // The colour resource is looked up by name as "<zone>_color"; a result of 0 means
                // no such resource and falls back to zone_color.
                int color = ResourceUtils.getColorIdFromName(zone + "_color");
                if (color == 0) {
                    color = R.color.zone_color;
                }
                map.put("item_color", color);
                map.put("zoneKey", zone);
                zoneItems.add(map);
                // 请求每一个zone的资源
                requestZoneSummary(zone);
            }
        }


        // refreshTotals uses zoneAdapter, so this relies on callApi delivering the summaries
        // requested above only after this assignment.
        zoneAdapter = new ZoneAdapter(getActivity(), zoneItems);
        zoneListView.setAdapter(zoneAdapter);
        zoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is its item map, set in createItemView.
                Map<String, Object> item = (Map<String, Object>) view.getTag();
                if (item != null) {
                    openZoneDetail(item);
                }
            }
        });
    }

    private void requestZoneSummary(final String zone) {
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.ACTION, "GetChargeSummary");
        params.put("zone", zone);
        params.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        // Sends Integer.MAX_VALUE as a string so that all charge rows come back in one page.
        params.put(Constants.LIMIT, "" + Integer.MAX_VALUE);

        ApiClient.getInstance().callApi(params, new JsonCallback() {
            @Override
            public void onResult(int retCode, JSONObject jsonObjData) {
                if (retCode == ReturnCodes.SUCCESS) {
                    zoneSummaries.put(zone, jsonObjData);
                } else {
                    // A failed zone still gets an entry, so it counts toward completion and ends
                    // up with balance_value "0.0".
                    zoneSummaries.put(zone, new JSONObject());
                }
                refreshTotals();
            }

        });
    }


    /**
     * 计算余额目录的总余额(已使用),每个ZoneKey的账单总信息
     */
    private void refreshTotals() {
        // The totals are recomputed from every stored summary on each response, so arrival order
        // does not matter: zones with total_sum "1.5" and "2" give 3.5 once both have answered.
        totalConsumeDay = 0;
        for (Map<String, Object> item : (List<Map<String, Object>>) (List) zoneItems) {
            final String zoneKey = (String) item.get("zoneKey");
            JSONObject zoneSummary = zoneSummaries.get(zoneKey);
            if (zoneSummary != null) {
                String totalSum = CommonUtils.getJsonString(zoneSummary, "total_sum");
                if (!TextFormatUtil.isEmpty(totalSum)) {
                    totalConsumeDay += TextFormatUtil.parseFloatSafe(totalSum);
                    item.put("balance_value", totalSum);
                }
                else {
                    item.put("balance_value", "0.0");
                }
                item.put("zoneJsonData", zoneSummary.toString());
            }
        }

        // 所有zone都返回后更新总消费
        if (zoneItems.size() == zoneSummaries.size()) {
            // With no zones, refreshTotals is never called, because only a zone response calls it,
            // so the consume text stays unset.
            consumeTextView.setText(TextFormatUtil.formatMoney(totalConsumeDay));
        }
        //更新UI.
        zoneAdapter.notifyDataSetChanged();

        // Called on every zone response, not only on the last one.
        LoadingDialogUtil.dismissLoading();
    }


    public class ZoneAdapter extends BuzTypeAdapter {

        public ZoneAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup parent) {
            final View contentView;
            // A recycled row is reused as it is; the inflater is set only when a new row has to be
            // inflated.
            if (convertView != null){
                contentView = convertView;
            } else {
                setInflater(LayoutInflater.from(getContext()));
                contentView = getInflater().inflate(R.layout.home_overview_consumption_list,null,false);
            }
            // Odd rows get the grey selector background and even rows none; below API 16,
            // setBackground is not available, so no striping is applied.
            if (Build.VERSION.SDK_INT >= 16) {
                if (position % 2 != 0) {
                    contentView.setBackground(HomeOverviewConsumptionFragment.this.getResources().getDrawable(R.drawable.listview_grey_background_selector));
                } else {
                    contentView.setBackground(null);
                }
            }
            TextView itemTextView = (TextView) contentView.findViewById(R.id.home_scene_zone_item_tv);
            TextView descTextView = (TextView) contentView.findViewById(R.id.home_scene_zone_resourcedesc_tv);
            FontIconView itemIconView = (FontIconView) contentView.findViewById(R.id.home_scene_zone_item_iconId);

            //特殊的data always is a map
            HashMap<String,Object> map = (HashMap<String, Object>) super.getItem(position);

            // Absent until the zone's summary arrives, and in that case the text is blanked.
            Object descStr = map.get("balance_value");
            if (descStr != null) {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(TextFormatUtil.formatMoney(TextFormatUtil.parseFloatSafe((String) descStr)));
                descTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                descTextView.getPaint().setFakeBoldText(true);
            } else {
                descTextView.setText("");
            }
            itemTextView.setText(map.get("item_title").toString());
            itemTextView.setVisibility(View.VISIBLE);
            // item_color holds a colour resource id, either zone-specific or zone_color.
            itemIconView.setTextColor(HomeOverviewConsumptionFragment.this.getResources().getColor((Integer)map.get("item_color")));
            itemIconView.setText(ResourceUtils.getString(R.string.icon_zone));
            itemIconView.setVisibility(View.VISIBLE);
            // The map is kept as the tag so the item click listener can open this zone's details.
            contentView.setTag(map);
            return contentView;
        }
    }


    // 请求优惠券数据，返回的数据暂未使用
    private void requestCoupons() {
        LoadingDialogUtil.showLoading(getContext(),null);
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.ACTION, "DescribeCoupons");
        params.put(Constants.OWNER, ApiClient.getInstance().getUserId());
        // users is sent here as a hand-built JSON array string, and offset and limit are sent as
        // strings.
        params.put("users", "[\"" + ApiClient.getInstance().getUserId() + "\"]");
        params.put(Constants.OFFSET, pageIndex + "");
        params.put(Constants.LIMIT, pageSize + "");
        ApiClient.getInstance().callApi(params, new JsonCallback() {
            @Override
            public void onResult(int code, final JSONObject jsonObjData) throws JSONException {
                finishRefresh();
                if (code == ReturnCodes.SUCCESS) {
                    if (pageIndex == 0) {
                        couponItems.clear();
                    }
                    // getJSONArray throws if coupon_set is missing, and the exception leaves
                    // onResult before dismissLoading below.
                    JSONArray couponSet = jsonObjData.getJSONArray("coupon_set");
                    if (couponSet != null && couponSet.length() > 0) {
                    }
                } else {
                    String errMsg = CommonUtils.getJsonString(jsonObjData, "message");
                    CommonUtils.showToast(getActivity(), code, errMsg, 1);
                }

                LoadingDialogUtil.dismissLoading();
            }
        });
    }

    @Override
    public void loadData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Every refresh starts again at page 0, so couponItems is cleared on success.
        pageIndex = 0;
        requestCoupons();
    }

    public void onLoadMore() {
        // Load-more only repeats a refresh from page 0.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_activity_alloverview_consumption, container, false);
        BaseCompatActivity context = (BaseCompatActivity) getActivity();
        Intent intent = context.getIntent();
        // 总的余额
        totalCapital = intent.getFloatExtra("totalCapital", 0);
        totalCoupons = intent.getFloatExtra("totalCoupons", 0);
        // This dialog is dismissed by refreshTotals when a zone summary arrives, or by the coupons
        // callback.
        LoadingDialogUtil.showLoading(context,null);
        // 隐藏Toolbar
        View toolbarView = rootView.findViewById(R.id.toolbar);
        // The layout's own toolbar is hidden when this layout is used inside the fragment.
        toolbarView.setVisibility(View.GONE);

        // 设置余额和已经消费
        initTotalViews(rootView);

        initZoneList(rootView);

        return rootView;
    }
}

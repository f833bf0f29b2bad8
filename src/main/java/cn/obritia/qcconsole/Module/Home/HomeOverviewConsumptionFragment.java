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
import cn.obritia.qcconsole.Module.Common.adapter.BaseListAdapter;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialog;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ResponseCode;
import cn.obritia.qcconsole.SDK.QCCoreAPI.callback.ApiCallback;
import cn.obritia.qcconsole.SDK.Utils.MoneyUtils;
import cn.obritia.qcconsole.SDK.Utils.ResponseUtils;
import cn.obritia.qcconsole.SDK.Utils.StringUtils;
import cn.obritia.qcconsole.constant.ParamKeys;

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
    private float totalCapital;
    private float totalCoupons;
    private ListView zoneListView;
    private ZoneAdapter zoneAdapter;

    private Map<String, JSONObject> zoneSummaries = new HashMap<>();
    private float totalConsumeDay = 0;
    private List<Object> zoneItems;

    private List<Object> couponItems = new ArrayList<>();



    private void initTotalViews(View rootView) {
        balanceTextView = (TextView) rootView.findViewById(R.id.home_scene_total_balance_tv);
        consumeTextView = (TextView) rootView.findViewById(R.id.home_scene_total_consume_tv);

        balanceTextView.setText(MoneyUtils.format(totalCapital));
        balanceTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        balanceTextView.getPaint().setFakeBoldText(true);

        consumeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        consumeTextView.getPaint().setFakeBoldText(true);
    }



    private void openZoneDetail(Map<String, Object> map) {
        Intent intent = new Intent();
        intent.putExtra("zoneName", (String) map.get("item_title"));
        intent.putExtra("zoneKey", (String) map.get("zoneKey"));
        intent.putExtra("balance_value", (String) map.get("balance_value"));
        intent.putExtra("totalCapital", totalCapital);
        // Before the zone's summary arrives, zoneJsonData and balance_value are absent, and their
        // extras are null.
        intent.putExtra("zoneJsonData", (String) map.get("zoneJsonData"));
        intent.putExtra("totalConsumeDay", totalConsumeDay);
        intent.setClass(getActivity(), HomeZoneConsumptionDetailActivity.class);
        startActivity(intent);
    }



    private void initZoneList(View rootView) {
        zoneListView = (ListView) rootView.findViewById(R.id.home_scene_total_balancedetail_lv);
        zoneItems = new ArrayList<>();

        List<String> nortLangZones = ApiClient.getInstance().getDefaultZones();
        List<String> langZones = ApiClient.getInstance().getOtherZones();

        List<String> zones = new ArrayList<>(nortLangZones);
        zones.addAll(langZones);

        if (zones.size() > 0) {
            for (String zone : zones) {
                Map map = new HashMap<>();
                map.put("item_title", ResponseUtils.getStringByName(zone));
                // A result of 0 means no color resource named "<zone>_color" exists, so the common
                // zone color is used.
                int color = ResponseUtils.getColorIdByName(zone + "_color");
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


        zoneAdapter = new ZoneAdapter(getActivity(), zoneItems);
        zoneListView.setAdapter(zoneAdapter);
        zoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> item = (Map<String, Object>) view.getTag();
                if (item != null) {
                    openZoneDetail(item);
                }
            }
        });
    }

    private void requestZoneSummary(final String zone) {
        Map<String, Object> params = new HashMap<>();
        params.put(ParamKeys.ACTION, "GetChargeSummary");
        params.put("zone", zone);
        params.put(ParamKeys.USER, ApiClient.getInstance().getUserId());
        // Integer.MAX_VALUE is sent as the string "2147483647" to fetch all summary rows in a
        // single call.
        params.put(ParamKeys.LIMIT, "" + Integer.MAX_VALUE);

        ApiClient.getInstance().request(params, new ApiCallback() {
            @Override
            public void onAPIResponse(int retCode, JSONObject jsonObjData) {
                if (retCode == ResponseCode.SUCCESS) {
                    zoneSummaries.put(zone, jsonObjData);
                } else {
                    // A failed zone still gets an entry, so the count check in refreshTotals can
                    // reach every zone. That zone then shows "0.0".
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
        // Totals are rebuilt from scratch on each response, so zone responses can arrive in any
        // order.
        totalConsumeDay = 0;
        for (Map<String, Object> item : (List<Map<String, Object>>) (List) zoneItems) {
            final String zoneKey = (String) item.get("zoneKey");
            JSONObject zoneSummary = zoneSummaries.get(zoneKey);
            if (zoneSummary != null) {
                String totalSum = ResponseUtils.getString(zoneSummary, "total_sum");
                if (!MoneyUtils.isEmpty(totalSum)) {
                    totalConsumeDay += MoneyUtils.toFloat(totalSum);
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
            consumeTextView.setText(MoneyUtils.format(totalConsumeDay));
        }
        //更新UI.
        zoneAdapter.notifyDataSetChanged();

        // Runs after every zone response, so the first response closes the dialog opened in
        // onCreateView.
        LoadingDialog.dismiss();
    }


    public class ZoneAdapter extends BaseListAdapter {

        public ZoneAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup parent) {
            final View contentView;
            if (convertView != null){
                contentView = convertView;
            } else {
                setInflater(LayoutInflater.from(getContext()));
                contentView = getInflater().inflate(R.layout.home_overview_consumption_list,null,false);
            }
            if (Build.VERSION.SDK_INT >= 16) {
                // setBackground is available only from API 16. Odd rows get the grey background.
                if (position % 2 != 0) {
                    contentView.setBackground(HomeOverviewConsumptionFragment.this.getResources().getDrawable(R.drawable.listview_grey_background_selector));
                }
            }
            TextView itemTextView = (TextView) contentView.findViewById(R.id.home_scene_zone_item_tv);
            TextView descTextView = (TextView) contentView.findViewById(R.id.home_scene_zone_resourcedesc_tv);
            FontIconView itemIconView = (FontIconView) contentView.findViewById(R.id.home_scene_zone_item_iconId);

            //特殊的data always is a map
            HashMap<String,Object> map = (HashMap<String, Object>) super.getItem(position);

            // balance_value appears only after refreshTotals has handled this zone.
            Object descStr = map.get("balance_value");
            if (descStr != null) {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(MoneyUtils.format(MoneyUtils.toFloat((String) descStr)));
                descTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                descTextView.getPaint().setFakeBoldText(true);
            }
            itemTextView.setText(map.get("item_title").toString());
            itemTextView.setVisibility(View.VISIBLE);
            itemIconView.setTextColor(HomeOverviewConsumptionFragment.this.getResources().getColor((Integer)map.get("item_color")));
            itemIconView.setText(StringUtils.getString(R.string.icon_zone));
            itemIconView.setVisibility(View.VISIBLE);
            contentView.setTag(map);
            return contentView;
        }
    }


    // 请求优惠券数据，返回的数据暂未使用
    private void requestCoupons() {
        LoadingDialog.show(getContext(),null);
        Map<String, Object> params = new HashMap<>();
        params.put(ParamKeys.ACTION, "DescribeCoupons");
        params.put(ParamKeys.OWNER, ApiClient.getInstance().getUserId());
        // Users are sent as a JSON-array string, for example ["<id>"].
        params.put("users", "[\"" + ApiClient.getInstance().getUserId() + "\"]");
        params.put(ParamKeys.OFFSET, offset + "");
        params.put(ParamKeys.LIMIT, limit + "");
        ApiClient.getInstance().request(params, new ApiCallback() {
            @Override
            public void onAPIResponse(int code, final JSONObject jsonObjData) throws JSONException {
                stopRefresh();
                if (code == ResponseCode.SUCCESS) {
                    if (offset == 0) {
                        couponItems.clear();
                    }
                    JSONArray couponSet = jsonObjData.getJSONArray("coupon_set");
                    if (couponSet != null && couponSet.length() > 0) {
                    }
                } else {
                    String errMsg = ResponseUtils.getString(jsonObjData, "message");
                    ResponseUtils.showError(getActivity(), code, errMsg, 1);
                }

                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, and onLoadMore does the same.
        offset = 0;
        requestCoupons();
    }

    @Override
    public void onLoadMore() {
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
        LoadingDialog.show(context,null);
        // 隐藏Toolbar
        View toolbarView = rootView.findViewById(R.id.toolbar);
        toolbarView.setVisibility(View.GONE);

        // 设置余额和已经消费
        initTotalViews(rootView);

        // consumeTextView is looked up in initTotalViews first, because zone callbacks call
        // refreshTotals, which writes to it.
        initZoneList(rootView);

        return rootView;
    }
}

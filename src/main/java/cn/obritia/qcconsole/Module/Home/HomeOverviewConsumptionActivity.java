/*
 * Lists the user's zones with each zone's consumption and a consumption total. initZoneList adds
 * one row map per zone and sends one GetChargeSummary request per zone, handing the zone to
 * ConsumptionResultCallback. refreshTotals reads the responses from zoneJsons by zone key, copies
 * balance_value and zoneJsonData into the rows and recomputes the total. The loading dialog opened
 * in onCreate is dismissed in refreshTotals, and openZoneDetail passes a row's values on to
 * HomeZoneConsumptionDetailActivity.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 各个分区消费界面
 */
public class HomeOverviewConsumptionActivity extends BaseCompatActivity{

    private TextView capitalText;

    private TextView consumeText;

    private ListView zoneList;

    private float totalCapital;

    private String title;

    private float totalConsume=0f;

    private OverviewConsumptionAdapter adapter;

    private List<Object> zoneItems;

    /**
     * Responses keyed by zone key; refreshTotals treats a zone as loaded once it has an entry
     * here.
     */
    Map<String, JSONObject> zoneJsons = new HashMap<>();

    /**
     * 分区列表项点击事件
     */
    void openZoneDetail(Map<String, Object> map) {
        Intent intent = new Intent();

        // Row values are copied as they stand; for a row whose summary has not arrived,
        // balance_value and zoneJsonData are absent, so those extras are null.
        intent.putExtra("zoneName", (String)map.get("item_title"));
        intent.putExtra("zoneKey", (String)map.get("zoneKey"));
        intent.putExtra("balance_value", (String)map.get("balance_value"));
        intent.putExtra("totalCapital",totalCapital);
        intent.putExtra("zoneJsonData", (String)map.get("zoneJsonData"));
        // The detail screen gets the whole-account capital and the summed consumption alongside
        // the zone's own figures.
        intent.putExtra("totalConsumeDay",totalConsume);
        intent.setClass(HomeOverviewConsumptionActivity.this, HomeZoneConsumptionDetailActivity.class);
        startActivity(intent);
    }

    private void loadChargeSummary(String zone) {
        Map<String, String> map = new HashMap<>();
        map.put(Constants.ACTION, "GetChargeSummary");
        map.put("zone", zone);
        map.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        // The limit is Integer.MAX_VALUE sent as the string 2147483647.
        map.put(Constants.LIMIT, String.valueOf(Integer.MAX_VALUE));
        ApiClient.getInstance().callApi(map, new ConsumptionResultCallback(this, zone));
    }

    private void createResourceReceiver() {
        capitalText = (TextView) findViewById(R.id.capital_text);
        consumeText = (TextView) findViewById(R.id.consume_text);
        // Capital comes from the totalCapital extra read in onCreate before this runs; the consume
        // text is left for refreshTotals to fill.
        capitalText.setText(TextFormatUtil.formatMoney(totalCapital));
        capitalText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        capitalText.getPaint().setFakeBoldText(true);

        consumeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        consumeText.getPaint().setFakeBoldText(true);
    }

    private void initZoneList() {
        zoneList = (ListView) findViewById(R.id.resource_list);
        zoneItems = new ArrayList<Object>();
        // A null zone list gives no rows and no requests, but the empty adapter is still set.
        if (ApiClient.getInstance().getUserZones() != null) {
            for (String str : ApiClient.getInstance().getUserZones()) {
                Map<String, Object> map = new HashMap<>();
                map.put("item_title", CommonUtils.translate(str));
                int color = CommonUtils.getColorId(str + "_color");
                // Zones with no matching color resource (id 0) fall back to color_area_guangzhou.
                if (color == 0) color = R.color.color_area_guangzhou;
                map.put("item_color", color);
                map.put("zoneKey", str);
                zoneItems.add(map);
                loadChargeSummary(str);
            }
        }

        adapter = new OverviewConsumptionAdapter(this, this, zoneItems);

        zoneList.setAdapter(adapter);
        zoneList.setOnItemClickListener(new ConsumptionItemClickListener(this));
    }

    /**
     * 设置各分区的消费金额及消费总额
     */
    void refreshTotals() {
        // Reset so each call recomputes the total from scratch instead of adding twice. Example:
        // totals 12.5 and 3 give 15.5; a zone with an empty total_sum shows 0.0 and adds nothing.
        totalConsume = 0f;
        for (Object o : zoneItems) {
            Map<String, Object> map = (Map<String, Object>) o;
            String zoneKey = (String) map.get("zoneKey");
            JSONObject jo = zoneJsons.get(zoneKey);
            if (jo != null) {
                String consume = CommonUtils.getJsonString(jo, "total_sum");
                if (TextFormatUtil.isEmpty(consume)) {
                    map.put("balance_value", "0.0");
                } else {
                    totalConsume += TextFormatUtil.parseFloatSafe(consume);
                    map.put("balance_value", consume);
                }
                map.put("zoneJsonData", jo.toString());
            }
        }
        // The total text is updated only once every row has a response; rows are refreshed and the
        // loading dialog dismissed on every call, including the first partial one.
        if (zoneItems.size() == zoneJsons.size()) {
            consumeText.setText(TextFormatUtil.formatMoney(totalConsume));
        }
        adapter.notifyDataSetChanged();
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_overview_detail);
        title = ResourceUtils.getString(R.string.home_overview_billing);
        super.setToolbarTitle(title);
        totalCapital = getIntent().getFloatExtra("totalCapital", 0f);
        // The loading dialog is shown before any request goes out.
        LoadingDialogUtil.showLoading(getActivity(), null);
        // Binds consumeText before initZoneList sends requests, since refreshTotals writes to it.
        createResourceReceiver();
        initZoneList();
    }

}

/*
 * Shows one zone's consumption broken down by resource type, plus the account capital and the zone
 * amount passed in by the caller. onCreate reads the extras and fills the header texts; if summary
 * JSON was passed it is parsed into zoneSummary and listed at once, otherwise GetChargeSummary is
 * requested for zoneKey with ZoneDetailCallback holding this activity. initDetailList builds the
 * rows from zoneSummary's charge_summary_set.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeZoneConsumptionDetailActivity extends BaseCompatActivity {

    private TextView capitalText;

    private TextView balanceText;

    private ListView detailList;

    private float totalCapital;

    private float balance;

    private String title;

    private String zoneJsonData;

    private String zoneKey;

    /**
     * Must be set before initDetailList runs, because that method reads charge_summary_set from
     * it.
     */
    JSONObject zoneSummary;

    private ZoneConsumptionDetailAdapter adapter;

    private List<Object> detailItems;

    private void loadChargeSummary(String zone) {
        Map<String, String> map = new HashMap<>();

        map.put(Constants.ACTION, "GetChargeSummary");
        map.put("zone", zone);
        map.put(Constants.ROOT_USER, ApiClient.getInstance().getUserId());
        // The limit is Integer.MAX_VALUE sent as the string 2147483647.
        map.put(Constants.LIMIT, String.valueOf(Integer.MAX_VALUE));

        ApiClient.getInstance().callApi(map, new ZoneDetailCallback(this));
    }

    private void createResourceReceiver() {
        capitalText = (TextView) findViewById(R.id.capital_text);
        balanceText = (TextView) findViewById(R.id.consume_text);
        capitalText.setText(TextFormatUtil.formatMoney(totalCapital));
        capitalText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        capitalText.getPaint().setFakeBoldText(true);

        // balance comes from the balance_value extra and is shown in the view with id
        // consume_text.
        balanceText.setText(TextFormatUtil.formatMoney(balance));
        balanceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        balanceText.getPaint().setFakeBoldText(true);
    }

    void initDetailList() {
        detailList = (ListView) findViewById(R.id.resource_list);
        detailItems = new ArrayList<>();

        JSONArray arrays = CommonUtils.getJsonArray(zoneSummary, "charge_summary_set");

        // A missing array still leads to an empty adapter below, so the list's empty view is
        // shown.
        if (arrays != null)

            for (int i = 0; i < arrays.length(); i++) {
                JSONObject item = CommonUtils.getJsonObjectAt(arrays, i);
                String balance = CommonUtils.getJsonString(item, "total_sum");
                Map<String, Object> map = new HashMap<>();
                // Skips entries whose total_sum is exactly the string 0; values such as 0.00, or
                // an empty string, still get a row.
                if (!TextFormatUtil.isEmpty(balance) && "0".equals(balance)) {
                    continue;
                }
                map.put("item_title", CommonUtils.translate(CommonUtils.getJsonString(item, "resource_type")));
                map.put("balance_value", CommonUtils.getJsonString(item, "total_sum"));
                detailItems.add(map);
            }
        adapter = new ZoneConsumptionDetailAdapter(this, this, detailItems);

        detailList.setAdapter(adapter);
        super.setListEmptyView(detailList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_overview_detail);
        Intent intent = getIntent();
        totalCapital = intent.getFloatExtra("totalCapital", 0f);
        // balance_value arrives as a string extra and is converted with parseFloatSafe.
        balance = TextFormatUtil.parseFloatSafe(intent.getStringExtra("balance_value"));
        title = intent.getStringExtra("zoneName");
        zoneKey = intent.getStringExtra("zoneKey");
        zoneJsonData = intent.getStringExtra("zoneJsonData");
        super.setToolbarTitle(title);
        createResourceReceiver();
        // Without passed-in summary data the zone's summary is requested instead of parsed.
        if (TextFormatUtil.isEmpty(zoneJsonData)) {
            loadChargeSummary(zoneKey);
        } else {
            try {
                zoneSummary = new JSONObject(zoneJsonData);
                initDetailList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

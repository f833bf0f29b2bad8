/*
 * Adapter for the recharge history list. Each row shows the translated charge_type as its title,
 * above a detail table rebuilt by addDetails from the record's JSON. The table holds a bold fee
 * row with the user's currency appended and an italic recharge-time row. Row backgrounds alternate
 * by position.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.adapter.DetailItemAdapter;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechargeRecordAdapter extends DetailItemAdapter {
    final PaymentHistoryListFragment fragment;

    public RechargeRecordAdapter(PaymentHistoryListFragment fragment, Context context, List list, boolean flag) {
        super(context, list, flag);
        this.fragment = fragment;
    }

    @Override
    public void addDetails(TableLayout layout, JSONObject record) {
        String fee = JsonHelper.getStringOrEmpty(record, "fee");
        String feeTitle = CommonUtils.translate("fee_title");
        String chargeTime = CommonUtils.formatText(JsonHelper.getStringOrEmpty(record, "charge_time"));
        String currency = ResourceUtils.translate(ApiClient.getInstance().getUserCurrency());
        // The parent passed is null, so the attach flag has no effect; the row is added to the
        // table by hand below.
        TableRow row = (TableRow) this.getInflater().inflate(R.layout.item_small_row, null, true);
        TextView nameView = (TextView) row.findViewById(R.id.name);
        nameView.setText(feeTitle + ":");
        TextView valueView = (TextView) row.findViewById(R.id.value);
        // The fee and currency are joined with no space, so a fee of 100 shows as 100 immediately
        // followed by the translated currency text.
        valueView.setText(TextFormatUtil.orPlaceholder(fee) + currency);
        CommonUtils.applyTextStyle(valueView, "bold", null);
        layout.addView(row);
        this.addRow(layout, "recharge_time", TextFormatUtil.orPlaceholder(chargeTime), "italic");
    }

    @Override
    public void configureKeys(Map<String, String> keys) {
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            this.setInflater(LayoutInflater.from(this.getContext()));
            convertView = this.getInflater().inflate(R.layout.item_recharge_record, null, false);
        }

        TableLayout detailBox = (TableLayout) convertView.findViewById(R.id.detail_box);
        TextView nameView = (TextView) convertView.findViewById(R.id.text_resource_name);
        TextView idView = (TextView) convertView.findViewById(R.id.text_resource_id);
        // The id text is blanked whenever the layout has that view, so a reused row shows no
        // leftover id.
        if (idView != null) {
            idView.setText("");
        }

        JSONObject record = (JSONObject) super.getItem(position);
        String chargeType = JsonHelper.getStringOrEmpty(record, "charge_type");
        nameView.setText(CommonUtils.translate(chargeType));
        // Clearing the table first stops a recycled row from piling up detail rows; without it,
        // each reuse would add two more rows.
        detailBox.removeAllViews();
        this.addDetails(detailBox, record);
        // Positions 0, 2, 4 get corner_detail_bg_selected and positions 1, 3, 5 get the _0
        // variant; below API 16 the inflated background stays.
        if (Build.VERSION.SDK_INT >= 16) {
            // Alternate row backgrounds
            if (position % 2 != 0) {
                convertView.setBackground(this.getContext().getResources().getDrawable(R.drawable.corner_detail_bg_selected_0));
            } else {
                convertView.setBackground(this.getContext().getResources().getDrawable(R.drawable.corner_detail_bg_selected));
            }
        }

        return convertView;
    }
}

/*
 * Builds the detail rows for one resource on the relation detail screen. addContent first reads
 * lease times and contract price from an optional lease_info object. It then adds one row for each
 * configured detail view whose formatted value is non-empty, and appends the lease rows last.
 * addExtraContent hands extra rows to a row builder chosen on first use by the object's buz type.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.content.Context;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.adapter.ListItemAdapter;
import cn.obritia.qcconsole.Module.Common.controller.ResourceRowBuilder;
import cn.obritia.qcconsole.Module.Common.widget.detailrow.AttributeListWidget;
import cn.obritia.qcconsole.Module.Common.widget.detailrow.SnapshotListWidget;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationDetailInfoAdapter extends ListItemAdapter {
    final BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment;
    /**
     * Created lazily on the first addExtraContent call and reused afterwards, so the buz type in
     * that first object picks the widget for every later call.
     */
    private ResourceRowBuilder rowBuilder;
    /**
     * Stays null when the three-argument constructor is used; addContent uses it to select the
     * detail view configuration.
     */
    private String buzType;

    public RelationDetailInfoAdapter(BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment, Context context, List<?> objs) {
        super(context, (List<Object>) objs);
        this.fragment = fragment;
    }

    public RelationDetailInfoAdapter(BuzRelationDetailActivity.BuzRelationDetailInfoFragment fragment, Context context, List<?> objs, String type) {
        this(fragment, context, objs);
        this.buzType = type;
    }

    @Override
    public void addContent(LinearLayout container, JSONObject json) {
        String rentTime = "";
        String unrentTime = "";
        // The price stays zero, formatted as money, when there is no contract.
        String bill = TextFormatUtil.formatMoney(0.0f);
        if (json.has("lease_info")) {
            JSONObject obj = CommonUtils.getJsonObjectField(json, "lease_info");
            if (obj != null) {
                rentTime = CommonUtils.getJsonString(obj, "lease_time");
                unrentTime = CommonUtils.getJsonString(obj, "unlease_time");
                JSONObject contract = CommonUtils.getJsonObjectField(obj, "contract");
                if (contract != null) {
                    bill = TextFormatUtil.formatMoney(TextFormatUtil.parseFloatSafe(CommonUtils.getJsonString(contract, "price")));
                    // The duration is appended after the price through a translation key built as
                    // s_ plus the contract's duration value.
                    bill = bill + CommonUtils.translate("s_" + CommonUtils.getJsonString(contract, "duration"));
                }
            }
            // Empty times are replaced by a placeholder, and the others pass through formatLabel
            // before display.
            if (TextFormatUtil.isEmpty(rentTime)) {
                rentTime = TextFormatUtil.orPlaceholder(rentTime);
            } else {
                rentTime = CommonUtils.formatLabel(rentTime);
            }
            if (TextFormatUtil.isEmpty(unrentTime)) {
                unrentTime = TextFormatUtil.orPlaceholder(unrentTime);
            } else {
                unrentTime = CommonUtils.formatLabel(unrentTime);
            }
        }
        // Rows configured for the detail view of this resource type
        JSONArray views = BuzConfigHelper.getViewRows(this.buzType, "detail");
        if (views != null) {
            for (int i = 0; i < views.length(); i++) {
                JSONObject view = JsonHelper.getJsonObjectAt(views, i);
                JSONArray columnValues = JsonHelper.getJsonArrayField(view, "column_values");
                // Joins the configured column values with the given separator; views whose text
                // comes out empty add no row.
                String text = BuzConfigHelper.formatValues(this.buzType, json, columnValues, "\uff0c ");
                if (!TextFormatUtil.isEmpty(text)) {
                    String labelStr = JsonHelper.getStringOrEmpty(view, "row_name");
                    String attrId = JsonHelper.getStringOrEmpty(view, "attribute_id");
                    // Text that CommonUtils.hasMatch accepts gets the event style; otherwise the
                    // style comes from the view's attribute_id.
                    if (CommonUtils.hasMatch(text)) {
                        addRow(container, labelStr, text, "event");
                    } else {
                        addRow(container, labelStr, text, QcViewUtil.normalizeTextStyle(attrId));
                    }
                }
            }
        }
        // Lease rows come after the configured rows and appear whenever the key lease_info exists,
        // even if it held no object; in that case both times show placeholders.
        if (json.has("lease_info")) {
            addRow(container, "s_rent_time", rentTime, "italic");
            addRow(container, "e_rent_time", TextFormatUtil.orPlaceholder(unrentTime), "italic");
            addRow(container, "price", bill, "bold");
        }
    }

    @Override
    public void addExtraContent(LinearLayout container, JSONObject obj) {
        String type = JsonHelper.getStringOrEmpty(obj, Constants.BUZ_TYPE);
        // Snapshot chains get a SnapshotListWidget, and every other type gets an
        // AttributeListWidget.
        if (this.rowBuilder == null) {
            if ("snapshot_chain".equals(type)) {
                this.rowBuilder = new SnapshotListWidget(getContext(), type);
            } else {
                this.rowBuilder = new AttributeListWidget(getContext(), type);
            }
        }
        this.rowBuilder.addResourceRow(container, obj);
    }
}

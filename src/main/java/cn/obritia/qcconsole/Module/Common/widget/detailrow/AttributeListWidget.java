/*
 * Builds a detail section of attribute rows for one configured data type. configureKeys gives the
 * title and title id keys for dataKey, and bindExtra walks the configured "list" rows, formats
 * each row's column values from the data and adds a labelled item for each row that yields text.
 */
package cn.obritia.qcconsole.Module.Common.widget.detailrow;

import android.content.Context;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.controller.ResourceRowBuilder;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttributeListWidget extends ResourceRowBuilder {
    private String dataKey;

    public AttributeListWidget(Context context, String dataKey) {
        super(context);
        this.dataKey = dataKey;
    }

    @Override
    public void configureKeys(Map<String, String> map) {
        map.put("title", BuzConfigHelper.getNameKey(this.dataKey));
        map.put(Constants.TITLE_ID, BuzConfigHelper.getIdKey(this.dataKey));
    }

    @Override
    public void bindExtra(LinearLayout linearLayout, JSONObject data) {
        // A null row list from the config leaves the section without extra rows.
        JSONArray viewRows = BuzConfigHelper.getViewRows(this.dataKey, "list");
        if (viewRows != null) {
            for (int i = 0; i < viewRows.length(); i++) {
                JSONObject row = JsonHelper.getJsonObjectAt(viewRows, i);
                JSONArray columnValues = JsonHelper.getJsonArrayField(row, "column_values");
                // Joins the values of the row's columns with the separator string shown; a row
                // whose result is empty is skipped entirely.
                String formatValues = BuzConfigHelper.formatValues(this.dataKey, data, columnValues, "\uff0c ");
                if (!TextFormatUtil.isEmpty(formatValues)) {
                    String rowName = JsonHelper.getStringOrEmpty(row, "row_name");
                    String attributeId = JsonHelper.getStringOrEmpty(row, "attribute_id");
                    // Text that CommonUtils.hasMatch accepts gets the "event" style; otherwise the
                    // style comes from the row's attribute id.
                    if (CommonUtils.hasMatch(formatValues)) {
                        addItem(linearLayout, rowName, formatValues, "event");
                    } else {
                        addItem(linearLayout, rowName, formatValues, QcViewUtil.normalizeTextStyle(attributeId));
                    }
                }
            }
        }
    }
}

/*
 * Renders each list item, a JSONObject, either as a titled table of details or, when its
 * DATATYPE_FLAG is "50", as an empty-state message drawn by an EmptyStateAdapter. For table items,
 * createItemView reads the status and title through a key map built on first use and fills the
 * header. It then clears the table and hands it to the subclass's addDetails, which adds rows with
 * addTableRow. Subclasses change which JSON fields feed the header by overriding populateKeys.
 * Both item kinds get a background that alternates by position.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以表格形式显示资源详情的适配器
 */
public abstract class AbstractDetailAdapter extends BuzTypeAdapter {
    public static String alarmStatusKey = "alarm_status";
    public static String statusKey = "status";
    public static String selectedKey = "selected";
    public static String titleNameKey = "title_name";
    public static String titleIdKey = "title_id";
    public static String createTimeKey = "create_time";// 创建时间
    public static String latestSnapshotTimeKey = "lastest_snapshot_time";// 快照时间
    /**
     * Maps each logical key below to the JSON field actually read. It stays null until the first
     * table item is drawn, then is reused for every later item.
     */
    public Map<String, String> keyMap = null;
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    public boolean isDetailMode = false;


    public AbstractDetailAdapter(Context context, List<Object> list, boolean isDetailMode) {
        super(context, list);
        this.isDetailMode = isDetailMode;
    }

    /**
     * By default every key maps to its own name, so the header reads fields named like the keys.
     * populateKeys runs last, so a subclass entry replaces a default: putting statusKey -> "state"
     * makes the header read the "state" field.
     */
    private Map<String, String> buildKeyMap() {
        Map<String, String> keyMap = new HashMap<>();

        keyMap.put(alarmStatusKey, alarmStatusKey);
        keyMap.put(statusKey, statusKey);
        keyMap.put(selectedKey, selectedKey);
        keyMap.put(titleNameKey, titleNameKey);
        keyMap.put(titleIdKey, titleIdKey);
        keyMap.put(createTimeKey, createTimeKey);
        keyMap.put(latestSnapshotTimeKey, latestSnapshotTimeKey);
        this.populateKeys(keyMap);
        return keyMap;
    }

    /**
     * 如果需要添加其他或者需要修改的对象，可以在此重载
     */
    public void populateKeys(Map<String, String> keyMap) {

    }

    /**
     * Uses a throwaway EmptyStateAdapter, which looks up layout_details in the given view, clears
     * it and shows the item's empty_desc text with an icon.
     */
    private void bindDetail(View resourceView, JSONObject obj) {
        EmptyStateAdapter adapter = new EmptyStateAdapter(this.getContext(), new ArrayList<Object>());
        adapter.renderDetail(resourceView, obj);
    }

    /**
     * Called once per drawn table item, right after the table was emptied, so implementations add
     * every row afresh rather than updating old ones.
     */
    public abstract void addDetails(final TableLayout tableLayout, final JSONObject obj);

    /**
     * The label is the translated field name followed by a colon. The value is styled by
     * CommonUtils.applyTextStyle with no click listener, and the row is appended at the end of the
     * table.
     */
    public void addTableRow(final TableLayout tableLayout, final String field, final String value, final String style) {

        TableRow tabelRowRecord = (TableRow) this.getInflater().inflate(R.layout.listitem_detail_row, null, true);
        final TextView tv_name = (TextView) tabelRowRecord.findViewById(R.id.tv_property_name);
        final TextView tv_value = (TextView) tabelRowRecord.findViewById(R.id.tv_property_value);
        final String translateValue = CommonUtils.translate(field);
        tv_name.setText(translateValue + ":");
        tv_value.setText(value);
        CommonUtils.applyTextStyle(tv_value, style, null);
        tableLayout.addView(tabelRowRecord);
    }


    @Override
    public View createItemView(int position, View convertView, ViewGroup viewgroup) {
        if (convertView == null) {
            this.setInflater(LayoutInflater.from(this.getContext()));
            convertView = this.getInflater().inflate(R.layout.listitem_detail_table, null, false);
        }

        JSONObject jsonObject = (JSONObject) this.getItem(position);
        String dataType_flag = JsonHelper.getStringOrEmpty(jsonObject, "DATATYPE_FLAG");
        // Empty-state items always get a freshly inflated layout, discarding any recycled view.
        if ("50".equals(dataType_flag)) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.listitem_resource_details, null, false);
            LinearLayout detail = (LinearLayout) convertView.findViewById(R.id.layout_details);
            bindDetail(detail, jsonObject);
        } else {
            // Building the map here rather than in the constructor means populateKeys runs after
            // subclass constructors have finished.
            if (keyMap == null)
                keyMap = this.buildKeyMap();

            TableLayout tableLayout = (TableLayout) convertView.findViewById(R.id.table_details);
            final TextView title = (TextView) convertView.findViewById(R.id.tabletitle_id);

            final TextView status = (TextView) convertView.findViewById(R.id.tabletitle_state);

            String status_value = CommonUtils.getJsonString(jsonObject, keyMap.get(statusKey));
            String titleName = CommonUtils.getJsonString(jsonObject, keyMap.get(titleNameKey));

            final String _status = ResourceUtils.translate(status_value);
            // When the translated status is empty, both the text and the badge background are
            // cleared, so a recycled row does not keep the previous item's status.
            if (!TextFormatUtil.isEmpty(_status)) {
                status.setText(_status);
                Drawable drawable = QcViewUtil.getAlternateStatusDrawable(getContext(), status_value);
                // setBackground needs API 16; on older devices the badge text changes but its
                // background is left as it was.
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    status.setBackground(drawable);
                }
            } else {
                status.setText("");
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    status.setBackground(null);
                }
            }
            // Falls back to the id field when the name field is empty, so an unnamed item shows
            // its id after the translated "name" label.
            String _titleName = TextFormatUtil.isEmpty(titleName) ? CommonUtils.getJsonString(jsonObject, keyMap.get(titleIdKey)) : titleName;
            title.setText(CommonUtils.translate("name") + ":" + _titleName);

            tableLayout.removeAllViews();// 每次清空表格后重新添加
            addDetails(tableLayout, jsonObject);

        }
        // Odd positions use general_list_color2 and even ones general_list_color3, so position 0
        // gets color3 and position 1 gets color2. Below API 16 no row background is set.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            if (position % 2 != 0) {
                convertView.setBackground(ResourceUtils.getDrawable(R.drawable.general_list_color2));
            } else {
                convertView.setBackground(ResourceUtils.getDrawable(R.drawable.general_list_color3));
            }
        }
        return convertView;

    }


}

/*
 * Renders each JSON list item as a row with a status dot, a title, an alarm marker, a time line
 * and a detail table that subclasses fill through addDetails, which can call addRow. Field names
 * are looked up through a key map that is built once per adapter from CommonUtils.buildKeyMap and
 * then passed to configureKeys. The time line joins an optional snapshot time and the creation
 * time, and a list of start/length ranges marks each time value for
 * TextFormatUtil.applyStyleRanges. Rows alternate between two backgrounds by position, and the row
 * view and the detail table are both tagged with their JSON item.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class DetailItemAdapter extends BuzTypeAdapter {

    public static String keyMap = "\n";

    public static String SEPARATOR = ";";

    /**
     * Built lazily on the first createItemView call and then reused for every row; setting it back
     * to null makes the next row rebuild it and call configureKeys again.
     */
    public Map<String, String> keyMap2 = null;

    public boolean showHeader = false;

    public DetailItemAdapter(Context context, List<Object> objectList, boolean showHeader) {
        super(context, objectList);
        this.showHeader = showHeader;
    }

    private Map<String, String> buildKeyMap() {
        Map<String, String> keyMap = cn.obritia.qcconsole.SDK.Utils.CommonUtils.buildKeyMap();
        configureKeys(keyMap);
        return keyMap;
    }

    /**
     * Hook for subclasses to add or replace entries in the key map before it is cached; it runs
     * only when keyMap2 is rebuilt, not once per row.
     */
    public void configureKeys(Map<String, String> keyMap) {

    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given, and stores the inflater that addRow later
        // uses to inflate table rows.
        if (convertView == null) {
            setInflater(LayoutInflater.from(getContext()));
            convertView = getInflater().inflate(R.layout.list_tab_item, null, false);
        }
        if(keyMap2==null){
            keyMap2 = buildKeyMap();
        }

        TableLayout detailTab = (TableLayout) convertView.findViewById(R.id.list_item_detail_tab);
        TextView timeTv = (TextView) convertView.findViewById(R.id.list_item_time);
        TextView titleTv = (TextView) convertView.findViewById(R.id.list_item_title);
        ImageView iconTv = (ImageView) convertView.findViewById(R.id.list_item_icon);

        //get json data from list
        JSONObject data = (JSONObject) super.getItem(position);

        // Each field name passes through keyMap2 first, so a subclass can point a logical field at
        // a different JSON key.
        String alarmStatus = cn.obritia.qcconsole.SDK.Utils.CommonUtils.getJsonString(data, keyMap2.get(Constants.ALARM_STATUS));

        String status = cn.obritia.qcconsole.SDK.Utils.CommonUtils.getJsonString(data, keyMap2.get(Constants.STATUS));
        String title = CommonUtils.getJsonString(data,keyMap2.get("title"));

        //时间
        StringBuffer timeSb = new StringBuffer();
        // Each entry holds "start" and "length" offsets into timeSb for one time value that is to
        // be styled.
        List<Map<String,Integer>> listHighLight = new ArrayList<>();
        String createAtTitle = cn.obritia.qcconsole.SDK.Utils.CommonUtils.translate("createAt")+":";
        String createAt = CommonUtils.formatText(CommonUtils.getJsonString(data,keyMap2.get(Constants.CREATE_TIME)));
        String latestSnapshotTime = CommonUtils.getJsonString(data,keyMap2.get(Constants.LATEST_SNAPSHOT_TIME));
        // The snapshot part comes first. If its title is 11 characters long and the time is 19,
        // the range is start 11, length 19, and timeSb is 11 + 19 + 3 = 33 characters long once
        // the spacing is appended.
        if(!TextFormatUtil.isEmpty(latestSnapshotTime)) {
            latestSnapshotTime = CommonUtils.formatText(latestSnapshotTime);
            Map<String, Integer> map = new HashMap<String, Integer>();
            String titlesnapshotAt = CommonUtils.translate("snapshotAt")+":";
            map.put("start", titlesnapshotAt.length());
            map.put("length", latestSnapshotTime.length());
            timeSb.append(titlesnapshotAt).append(latestSnapshotTime).append("   ");
            listHighLight.add(map);
        }
        // The start offset is computed before the append, so it counts the text already in timeSb
        // plus the title. In the example above, a 9-character createAt title gives start 33 + 9 =
        // 42.
        Map<String,Integer> map = new HashMap<String, Integer>();
        map.put("start",timeSb.length()+createAtTitle.length());
        map.put("length", createAt.length());
        timeSb.append(createAtTitle).append(createAt);
        listHighLight.add(map);


        // Uses the TITLE_ID field when the item has no title.
        if(TextFormatUtil.isEmpty(title)){
            title = CommonUtils.getJsonString(data,keyMap2.get(Constants.TITLE_ID));
        }
        // The red marker shows only when alarmStatus is exactly "alarm"; empty or any other value
        // hides it, and recycled views are reset both ways.
        if(TextFormatUtil.isEmpty(alarmStatus)
                || (!TextFormatUtil.isEmpty(alarmStatus) && !"alarm".equals(alarmStatus))){
            convertView.findViewById(R.id.list_item_alarm_red).setVisibility(View.GONE);
        }else{
            convertView.findViewById(R.id.list_item_alarm_red).setVisibility(View.VISIBLE);
        }
        Drawable icon = null;
        // "running", "active" and "available" give a green dot, "associated" and "in-use" give a
        // yellow one, and any other status, including empty, gives red.
        if("running".equals(status) || "active".equals(status) || "available".equals(status)){
            //running
            icon = ContextCompat.getDrawable(getContext(),R.drawable.type_point_green);
            icon.setBounds(0, 0, 40, 40);
            iconTv.setImageDrawable(icon);
        }else if("associated".equals(status) || "in-use".equals(status)){
            icon = ContextCompat.getDrawable(getContext(),R.drawable.type_point_yellow);
            icon.setBounds(0, 0, 40, 40);
            iconTv.setImageDrawable(icon);

        }else{
            icon = ContextCompat.getDrawable(getContext(),R.drawable.type_point_red);
            icon.setBounds(0, 0, 40, 40);
            iconTv.setImageDrawable(icon);

        }

        titleTv.setText(title);

        //对右侧表格处理
        detailTab.removeAllViews();
        // The table is cleared first because convertView may be recycled and would still hold the
        // previous item's rows.
        addDetails(detailTab,data);

        //总时间更新
        timeTv.setText(TextFormatUtil.applyStyleRanges(timeSb.toString(), (List)listHighLight));
        timeTv.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        detailTab.setTag(data);
        // Backgrounds are set only on API 16 and above, with odd positions white and even
        // positions gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(position % 2!=0){
                convertView.setBackground(getContext().getResources().getDrawable(R.drawable.data_row_bg_white));
            }else{
                convertView.setBackground(getContext().getResources().getDrawable(R.drawable.data_row_bg_gray));
            }
        }
        convertView.setTag(data);
        return convertView;
    }

    public abstract void addDetails(TableLayout detailTab,JSONObject data);


    /**
     * Inflates one row, labels it with the translated key plus ":" and styles the value by type
     * through CommonUtils.applyTextStyle. The inflater comes from getInflater, which
     * createItemView sets when it inflates a row view.
     */
    public void addRow(TableLayout detailTab,String k,String v,String type){
        TableRow tr = (TableRow) getInflater().inflate(R.layout.list_item_detail_row, null, true);
        //获取单元格
        TextView keyTv = (TextView) tr.findViewById(R.id.list_row_key);
        TextView valueTv = (TextView) tr.findViewById(R.id.list_row_value);

        keyTv.setText(cn.obritia.qcconsole.SDK.Utils.CommonUtils.translate(k)+":");
        valueTv.setText(v);
        cn.obritia.qcconsole.SDK.Utils.CommonUtils.applyTextStyle(valueTv,type,null);
        //添加到table
        detailTab.addView(tr);
    }


}

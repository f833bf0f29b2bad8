/*
 * Renders a snapshot chain as rows in a LinearLayout: one row for each entry of the data's
 * subInstance array, followed by one row for its rootInstance. Each row shows the snapshot ID, a
 * translated name label and the name, the formatted create time and the size. Entries not on the
 * main chain are greyed out and show a marker image instead of the font icon.
 */
package cn.obritia.qcconsole.Module.Common.widget.detailrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.controller.ResourceRowBuilder;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapshotListWidget extends ResourceRowBuilder {
    private String dataKey;

    public SnapshotListWidget(Context context, String dataKey) {
        super(context);
        this.dataKey = dataKey;
    }

    @Override
    public void configureKeys(Map<String, String> map) {
        map.put("title", BuzConfigHelper.getNameKey(this.dataKey));
        map.put(Constants.TITLE_ID, BuzConfigHelper.getIdKey(this.dataKey));
    }

    @Override
    public void addResourceRow(LinearLayout linearLayout, JSONObject data) {
        // The "name" key is translated once and the label is reused for every row, the root row
        // included.
        String nameKey = "name";
        JSONArray subInstances = JsonHelper.getJsonArrayField(data, "subInstance");
        JSONObject rootInstance = JsonHelper.getJsonObjectField(data, "rootInstance");
        String rootName = JsonHelper.getStringOrEmpty(rootInstance, "snapshot_name");
        String rootCreateTime = JsonHelper.getStringOrEmpty(rootInstance, "create_time");
        String rootId = JsonHelper.getStringOrEmpty(rootInstance, "snapshot_id");
        int rootSize = JsonHelper.getIntOrDefault(rootInstance, "size");
        String translate = ResourceUtils.translate(nameKey);
        for (int i = 0; i < subInstances.length(); i++) {
            JSONObject subInstance = JsonHelper.getJsonObjectAt(subInstances, i);
            int size = JsonHelper.getIntOrDefault(subInstance, "size");
            String snapshotName = JsonHelper.getStringOrEmpty(subInstance, "snapshot_name");
            String createTime = JsonHelper.getStringOrEmpty(subInstance, "create_time");
            String snapshotId = JsonHelper.getStringOrEmpty(subInstance, "snapshot_id");
            boolean mainChain = JsonHelper.getBooleanOrFalse(subInstance, "mainChain");
            View itemView = LayoutInflater.from(getContext()).inflate(2130968769, null, false);
            FontIconView fontIconView = (FontIconView) itemView.findViewById(2131559097);
            TextView nameText = (TextView) itemView.findViewById(2131559098);
            // Example: ID "snap-1" with an empty name gives "snap-1", then the translated label,
            // then the placeholder from orPlaceholder.
            StringBuilder append = new StringBuilder()
                    .append(snapshotId)
                    .append(translate);
            nameText.setText(append.append(TextFormatUtil.orPlaceholder(snapshotName)).toString());
            TextView createTimeText = (TextView) itemView.findViewById(2131559099);
            createTimeText.setText(CommonUtils.formatText(createTime));
            TextView sizeText = (TextView) itemView.findViewById(2131559100);
            // The integer size is cast to float because formatMemory takes a float.
            sizeText.setText(CommonUtils.formatMemory((float) size));
            ImageView imageView = (ImageView) itemView.findViewById(2131559096);
            // Main-chain entries keep the font icon and only recolour it, leaving the marker image
            // as the layout defines it.
            if (mainChain) {
                fontIconView.setTextColor(ResourceUtils.getColor(2131493137));
            } else {
                // Snapshots off the main chain are shown disabled
                fontIconView.setVisibility(View.GONE);
                nameText.setEnabled(false);
                nameText.setTextColor(ResourceUtils.getColor(2131493158));
                createTimeText.setEnabled(false);
                sizeText.setEnabled(false);
                imageView.setVisibility(View.VISIBLE);
            }
            // Each row spans the full width and takes the height of its content.
            linearLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Row for the root snapshot
        View rootView = LayoutInflater.from(getContext()).inflate(2130968769, null, false);
        ImageView rootIconImage = (ImageView) rootView.findViewById(2131559095);
        TextView rootNameText = (TextView) rootView.findViewById(2131559098);
        rootNameText.setText(rootId + translate + TextFormatUtil.orPlaceholder(rootName));
        rootIconImage.setVisibility(View.GONE);
        // Both paths fill the same fields and add the row, so the root row always comes last, with
        // or without sub rows.
        if (subInstances.length() > 0) {
            ((TextView) rootView.findViewById(2131559099)).setText(CommonUtils.formatText(rootCreateTime));
            ((TextView) rootView.findViewById(2131559100)).setText(CommonUtils.formatMemory((float) rootSize));
            linearLayout.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return;
        }
        ((TextView) rootView.findViewById(2131559099)).setText(CommonUtils.formatText(rootCreateTime));
        ((TextView) rootView.findViewById(2131559100)).setText(CommonUtils.formatMemory((float) rootSize));
        linearLayout.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Does nothing; this builder adds all its rows in addResourceRow.
     */
    @Override
    public void bindExtra(LinearLayout linearLayout, JSONObject data) {
    }
}

/*
 * Opens HomeZoneOverviewActivity for a tapped zone row. It reads the HashMap that ZoneItemAdapter
 * set as the row's tag and copies the title, alarm and suspended counts, alarm data, summary data
 * and zone key into the intent.
 */
package cn.obritia.qcconsole.Module.Home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import java.util.HashMap;

class ZoneItemClickListener implements AdapterView.OnItemClickListener {
    final AllOverviewFragment fragment;
    ZoneItemClickListener(AllOverviewFragment frag){fragment=frag;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        @SuppressWarnings("unchecked")
        HashMap<String, ?> map = (HashMap<String, ?>) view.getTag();
        // Rows with no map tag, or with an empty title, open nothing.
        if (map == null) {
            return;
        }
        String title = map.get("item_title").toString();
        if (TextFormatUtil.isEmpty(title)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), HomeZoneOverviewActivity.class);
        // These values are cast to String, so each map entry must be a String or null, or the cast
        // throws ClassCastException.
        intent.putExtra("alarm_count", (String) map.get("alarm_count"));
        intent.putExtra("toolbarTitle", map.get("item_title").toString());
        intent.putExtra("suspended_count",
                (String) map.get("suspended_count"));
        intent.putExtra("alarm_data", (String) map.get("alarm_data"));
        intent.putExtra("zoneJsonSumaryData",
                (String) map.get("zoneJsonSumaryData"));
        intent.putExtra("item_title", (String) map.get("item_title"));
        intent.putExtra("zoneKey", (String) map.get("zoneKey"));
        fragment.startActivity(intent);
    }
}

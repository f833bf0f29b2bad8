/*
 * Turns a tap on a list row into a call to the owning consumption activity's openZoneDetail,
 * passing the Map stored as that row view's tag.
 */
package cn.obritia.qcconsole.Module.Home;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ConsumptionItemClickListener implements AdapterView.OnItemClickListener {

    final HomeOverviewConsumptionActivity activity;

    ConsumptionItemClickListener(HomeOverviewConsumptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Map data = (Map) view.getTag();
        // Rows whose view carries no tag are ignored, so a tap on them does nothing.
        if (data != null) {
            activity.openZoneDetail(data);
        }
    }

}

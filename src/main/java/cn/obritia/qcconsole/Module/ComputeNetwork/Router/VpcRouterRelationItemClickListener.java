/*
 * Handles taps on the VPC router relation list by opening the tapped entry's vxnet detail through
 * the owning fragment, unless the entry is flagged "50".
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class VpcRouterRelationItemClickListener implements AdapterView.OnItemClickListener{

    final VpcRouterRelationDetailActivity.VpcRouterRelationDetailInfoFragment routerFragment;

    VpcRouterRelationItemClickListener(VpcRouterRelationDetailActivity.VpcRouterRelationDetailInfoFragment param) {
        this.routerFragment = param;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // Position 0 is ignored and each other position is shifted down by one, so list row 1
        // reads itemBuffer entry 0.
        if (index > 0) {
            JSONObject jsonObject = (JSONObject) this.routerFragment.itemBuffer.get(index - 1);
            String flag = JsonHelper.getStringOrEmpty(jsonObject, "DATATYPE_FLAG");
            // Entries whose DATATYPE_FLAG is "50" do nothing when tapped.
            if (!"50".equals(flag)) {
                routerFragment.openVxnetDetail(jsonObject);
            }
        }
    }
}

/*
 * On a tap in the vxnet list, opens the tapped vxnet through the fragment unless the entry is
 * flagged "50".
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class VpcVxnetsItemClickListener implements AdapterView.OnItemClickListener {

    final VpcVxnetsFragment vxnetsFragment;

    VpcVxnetsItemClickListener(VpcVxnetsFragment param) {
        this.vxnetsFragment = param;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // The tapped position indexes vxnetItems directly, with no header offset.
        JSONObject jsonObject = (JSONObject) this.vxnetsFragment.vxnetItems.get(index);
        String flag = JsonHelper.getStringOrEmpty(jsonObject, "DATATYPE_FLAG");
        if (!"50".equals(flag)) {
            vxnetsFragment.openVxnet(jsonObject);
        }
    }
}

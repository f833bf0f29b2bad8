/*
 * Opens the tapped row of the fragment's resource list through the fragment, except rows whose
 * DATATYPE_FLAG field equals "50", which are ignored.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

import org.json.JSONObject;

class ItemClickHandler implements AdapterView.OnItemClickListener {

    final VxentResourceFragment fragment;

    ItemClickHandler(VxentResourceFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes the fragment's resources list directly, so that list must hold the same
        // items, in the same order, as the rows shown.
        JSONObject resource = (JSONObject)fragment.resources.get(pos);
        String type = JsonHelper.getStringOrEmpty(resource, "DATATYPE_FLAG");
        if (!"50".equals(type)) {
            fragment.openResource(resource);
        }
    }
}

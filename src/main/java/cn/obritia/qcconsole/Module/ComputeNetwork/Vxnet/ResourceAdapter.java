/*
 * Adapts the shared resource-item list to resources attached to a VxNet. Each row's detail area
 * shows the resource ID, name and private IP. The key map points the row title at the translated
 * type field and the title ID at resource_id.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet;

import android.content.Context;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.adapter.ResourceItemAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ResourceAdapter extends ResourceItemAdapter {
    final VxentResourceFragment fragment;

    public ResourceAdapter(VxentResourceFragment f, Context context, List<Object> dataSet, boolean isEditable) {
        super(context, dataSet, isEditable);
        fragment = f;
    }

    @Override
    public void bindDetail(LinearLayout parent, JSONObject dataBean) {
        String resId = CommonUtils.getJsonString(dataBean, "resource_id");
        // A missing private IP is replaced by a placeholder before it is shown, while ID and name
        // are shown as read.
        String ip = CommonUtils.getJsonString(dataBean, "private_ip");
        String resName = CommonUtils.getJsonString(dataBean, "resource_name");

        addRow(parent, "ID", resId, "normal");
        addRow(parent, "name", resName, "normal");
        addRow(parent, "private_ip", TextFormatUtil.orPlaceholder(ip), "green_italic");
    }

    @Override
    public void onKeyMapReady(Map<String, String> map) {
        super.onKeyMapReady(map);
        // Local_Type is written onto each item by the fragment's onResourcesLoaded, so titles rely
        // on that step having run.
        map.put("title", "Local_Type");
        map.put(Constants.TITLE_ID, "resource_id");
    }

    @Override
    public String getStatusKey(JSONObject dataBean) {
        // The same key is returned for every item, whatever its content.
        return "resource_id";
    }
}

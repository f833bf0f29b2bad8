/*
 * Renders the detail rows of one instance card on the operator-help screen, building on
 * ResourceItemAdapter. bindDetail reads the item JSON, may start a usage query, and collects the
 * type, image, network, EIP, volume, security group and keypair values. It then adds a row for the
 * config and for each other value that is not empty. onKeyMapReady and getStatusKey point the base
 * adapter at instance_name for the title and at instance_id for identity and status.
 */
package cn.obritia.qcconsole.Module.Setting.help;

import android.content.Context;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.adapter.ResourceItemAdapter;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpListitemAdapter extends ResourceItemAdapter {

  /**
   * Passed as the third argument of queryUsage for each item that triggers a usage query.
   */
  private List<String> skipKeys = new ArrayList<String>() {{
    add("cpu");
    add("memory");
    add("disk-us-os");
  }};

  public HelpListitemAdapter(Context context, List<Object> objects, boolean isOperator) {
    super(context, objects, isOperator);
  }

  @Override
  public void bindDetail(LinearLayout detailContainer, JSONObject item) {
    String zoneKey = CommonUtils.getJsonString(item, "zoneKey");
    // Usage is queried only when the item has no value at Constants.PROGRESS_STATUE, so items that
    // carry a progress status skip the query.
    if (TextFormatUtil.isEmpty((String) JsonHelper.resolveValue(item, Constants.PROGRESS_STATUE))) {
      String idField = CommonUtils.getJsonString(item, "instance_id");
      itemController.queryUsage(zoneKey, idField, skipKeys);
    }

    String instanceType = CommonUtils.translate(CommonUtils.getJsonString(item, "instance_type"));
    JSONObject image = CommonUtils.getJsonObjectField(item, "image");
    String imageValue = "";
    if (image != null) {
      imageValue = CommonUtils.getJsonString(image, "image_name");
    }
    String vxId = "";
    String privateIp = "";

    JSONArray vxnets = CommonUtils.getJsonArray(item, "vxnets");
    String bandValue = "";
    String eipValue = "";
    JSONObject eip = CommonUtils.getJsonObjectField(item, "eip");
    if (eip != null) {
      eipValue = CommonUtils.getJsonString(eip, "eip_addr");
      bandValue = CommonUtils.getJsonString(eip, "bandwidth");
    }
    // Only the first vxnet is shown and later entries are ignored; for the built-in records this
    // yields vxnet-0 and 10.61.86.14.
    if (vxnets != null && vxnets.length() > 0) {
      JSONObject first = CommonUtils.getJsonObjectAt(vxnets, 0);
      if (first != null) {
        vxId = CommonUtils.getJsonString(first, "vxnet_id");
        privateIp = CommonUtils.getJsonString(first, "private_ip");
      }
    }

    String volumeValue = "";
    JSONArray volumesArray = JsonHelper.getJsonArrayField(item, "volume_ids");
    if (volumesArray != null && volumesArray.length() > 0) {
      // Each id is followed by a full-width comma and a space, so for [a, b] the loop builds "a，
      // b， ".
      for (int i = 0; i < volumesArray.length(); i++) {
        volumeValue += JsonHelper.getElement(volumesArray, i) + "， ";
      }
      // Drops the trailing two-character separator, turning "a， b， " into "a， b".
      if (volumeValue.length() > 0) volumeValue = volumeValue.substring(0, volumeValue.length() - "， ".length());
    }

    String keypairValue = "";
    JSONArray keypairsArray = JsonHelper.getJsonArrayField(item, "keypair_ids");
    if (keypairsArray != null && keypairsArray.length() > 0) {
      // Same join-and-trim as for volumes, with keypair ids separated by a full-width comma and a
      // space.
      for (int i = 0; i < keypairsArray.length(); i++) {
        keypairValue += JsonHelper.getElement(keypairsArray, i) + "， ";
      }
      if (keypairValue.length() > 0) keypairValue = keypairValue.substring(0, keypairValue.length() - "， ".length());
    }

    JSONObject security = JsonHelper.getJsonObjectField(item, "security_group");
    String secureValue = "";
    if (security != null) {
      secureValue = (String) JsonHelper.resolveValue(security, "security_group_id");
    }

    // The config row is always added, joining the translated instance type and the image name,
    // which goes through TextFormatUtil.orPlaceholder.
    addRow(detailContainer, "config", instanceType + "，" + TextFormatUtil.orPlaceholder(imageValue), "normal");
    if (!TextFormatUtil.isEmpty(volumeValue)) {
      addRow(detailContainer, "volume", volumeValue, "event");
    }
    // Whether the network row appears depends on the private IP, not the vxnet id; an empty vxnet
    // id goes through orPlaceholder and the row still shows.
    if (!TextFormatUtil.isEmpty(privateIp)) {
      addRow(detailContainer, "network", TextFormatUtil.orPlaceholder(vxId) + "， " + privateIp, "normal");
    }
    if (!TextFormatUtil.isEmpty(eipValue)) {
      // The bandwidth gets an Mbps suffix, so an EIP with bandwidth 4 reads as its address, a
      // comma, then 4Mbps.
      addRow(detailContainer, "eip", eipValue + "， " + bandValue + "Mbps", "bold");
    }
    if (!TextFormatUtil.isEmpty(secureValue)) {
      addRow(detailContainer, "security_group", secureValue, "event");
    }//add security group
    if (!TextFormatUtil.isEmpty(keypairValue)) {
      addRow(detailContainer, "keypair", keypairValue, "event");
    }
  }

  @Override
  public void onKeyMapReady(Map<String, String> mapping) {
    // The base adapter takes the card title from instance_name and the id shown with it from
    // instance_id.
    mapping.put("title", "instance_name");
    mapping.put(Constants.TITLE_ID, "instance_id");
  }

  @Override
  public String getStatusKey(JSONObject item) {
    return "instance_id";
  }
}

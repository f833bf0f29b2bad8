/*
 * Turns a router list response into display items, tagging each router with an icon font and a
 * type key and appending it to the caller's list. The static check decides per zone whether
 * routers are shown in VPC mode, caching the result in host preferences under the current zone
 * name followed by "vpc_network". In VPC mode refresh keeps only routers carrying a vpc_id, with
 * the VPC icon; otherwise every router is kept with the plain router icon.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataHanlder;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterDataHandler extends BuzDefaultDataHanlder {

    // if has vpc router return true
    public static boolean hasVpcRouter(JSONArray routers) {
        // Starts true so that a zone already cached as VPC returns true without looking at the
        // routers, even when the array is null or empty.
        boolean flag = true;

        // 如果已经判断过，则跳过
        if (!"true".equals(HostConfig.getPref(ApiClient.getInstance().getCurrentZone() + "vpc_network"))) {
            if (routers == null || routers.length() == 0) {
                flag = false;
            } else {
                flag = false;

                for (int i = 0; i < routers.length(); i++) {
                    JSONObject json = CommonUtils.getJsonObjectAt(routers, i);
                    String vpcId = JsonHelper.getStringOrEmpty(json, "vpc_id");
                    if (! TextFormatUtil.isEmpty(vpcId)) {
                        flag = true;
                    }
                }

                if (flag) {
                    HostConfig.putPref(ApiClient.getInstance().getCurrentZone() + "vpc_network", "true");
                } else {
                    HostConfig.putPref(ApiClient.getInstance().getCurrentZone() + "vpc_network", "false");
                }
            }
        }

        return flag;
    }

    @Override
    public void refresh(JSONObject json, List items) {
        JSONArray array = CommonUtils.getJsonArray(json, "router_set");

        if (array != null) {
            String routerIcon = AppConfig.getFontForType("router");

            // In VPC mode routers without a vpc_id are dropped, so with a cached "true" a list of
            // plain routers yields no items.
            if (hasVpcRouter(array)) {
                String vpcIcon = AppConfig.getFontForType("vpc");
                showMessage("vpc");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject router = CommonUtils.getJsonObjectAt(array, i);
                    String vpcId = JsonHelper.getStringOrEmpty(router, "vpc_id");
                    if (! TextFormatUtil.isEmpty(vpcId)) {
                        JsonHelper.putJsonQuietly(router, Constants.TITLE_ICON, vpcIcon);
                        JsonHelper.putJsonQuietly(router, Constants.BUZ_TYPE, this.getTypeKey());
                        items.add(router);
                    }
                }
            } else {
                showMessage("router");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject router = CommonUtils.getJsonObjectAt(array, i);
                    JsonHelper.putJsonQuietly(router, Constants.TITLE_ICON, routerIcon);
                    JsonHelper.putJsonQuietly(router, Constants.BUZ_TYPE, this.getTypeKey());
                    items.add(router);
                }
            }
        }
    }
}

/*
 * Turns a router list response into display items for the VPC view, with the same rules as
 * RouterDataHandler. The mode comes from RouterDataHandler.hasVpcRouter, so both handlers share
 * its per-zone "vpc_network" preference; in VPC mode only routers with a vpc_id are kept, with the
 * VPC icon, otherwise every router is kept with the router icon.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import cn.obritia.qcconsole.Module.Common.iservice.operator.impl.BuzDefaultDataHanlder;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VpcRouterDataHandler extends BuzDefaultDataHanlder {

    @Override
    public void refresh(JSONObject json, List items) {
        JSONArray array = CommonUtils.getJsonArray(json, "router_set");

        if (array != null) {
            final String routerIcon = AppConfig.getFontForType("router");

            // Once the zone is cached as VPC this stays true, so a response of routers without a
            // vpc_id produces no items.
            if (RouterDataHandler.hasVpcRouter(array)) {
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

                // Each kept router is tagged in place, so the caller's list holds the same JSON
                // objects as the response.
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

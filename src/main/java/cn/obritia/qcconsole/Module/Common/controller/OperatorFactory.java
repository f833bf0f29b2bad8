/*
 * Picks an OperatorService for a resource id: an empty id yields null; the type is the given one
 * or, if empty, derived from the id by AppConfig; the factory's operator for that type wins, then
 * ids starting with opthelp- get a HelpDataOperatorHanlder, and anything else yields null.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;
import cn.obritia.qcconsole.Module.Setting.help.handler.HelpDataOperatorHanlder;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

public class OperatorFactory {

    public static OperatorService findOperator(String id, String type, OperatorService defaultHandler) {

        if (TextFormatUtil.isEmpty(id)) {
            return null;
        }
        String resourceType = null;
        if (TextFormatUtil.isEmpty(type)) {
            resourceType = AppConfig.getTypeFromId(id);
        } else {
            resourceType = type;
        }
        if (!TextFormatUtil.isEmpty(resourceType)) {
            OperatorService handler = cn.obritia.qcconsole.Module.Common.factory.OperatorFactory.getInstance().createOperator(resourceType);
            if (handler != null) {
                return handler;
            }
        }
        if (id.startsWith("opthelp-")) {
            return new HelpDataOperatorHanlder();
        }

        return null;
    }
}

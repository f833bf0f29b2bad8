/*
 * Resolves a ListOperator through OperatorFactory, choosing the handler type from the arguments
 * passed in.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

public class OperatorLookup {
    // 先按childType查找，找不到时按key推导出的类型查找
    public static ListOperator findOperator(String key, String childType, String parentType) {
        ListOperator operator = null;
        // An empty key returns null without asking the factory, even when childType is set.
        if (!TextFormatUtil.isEmpty(key)) {
            if (!TextFormatUtil.isEmpty(childType)) {
                operator = OperatorFactory.getInstance().createDataHandler(childType);
                if (operator != null) {
                    return operator;
                }
            }
            String type = AppConfig.getTypeFromId(key);
            // May still be null if the factory has no handler for the derived type.
            operator = OperatorFactory.getInstance().createDataHandler(type);
        }
        return operator;
    }
}

/*
 * EIP traffic charge-item map with sequence "1". Unlike EipDefaultParams it takes the billing mode
 * as an argument, while bandwidth and group id are copied from the dialog at construction.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import java.util.HashMap;

class TrafficChargeItem extends HashMap {
    final EipChangeServiceDialog dialog;
    final String billingMode;

    TrafficChargeItem(EipChangeServiceDialog dialog, String billingMode) {
        super();

        this.dialog = dialog;
        this.billingMode = billingMode;

        super.put("bandwidth", dialog.bandwidth);
        super.put("sequence", "1");
        super.put("billing_mode", billingMode);
        super.put("charge_item", "eip_traffic");
        super.put("type", "eip");
        super.put("eip_group_id", dialog.eipGroupId);
    }
}

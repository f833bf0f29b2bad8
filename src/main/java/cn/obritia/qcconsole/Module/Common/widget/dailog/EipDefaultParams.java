/*
 * EIP resource map with sequence "0" that copies bandwidth, billing mode and group id from the
 * dialog once, at construction; later changes to those fields are not seen.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import java.util.HashMap;

class EipDefaultParams extends HashMap {
    final EipChangeServiceDialog dialog;

    EipDefaultParams(EipChangeServiceDialog dialog) {
        super();

        this.dialog = dialog;

        super.put("bandwidth", dialog.bandwidth);
        super.put("sequence", "0");
        super.put("billing_mode", dialog.billingMode);
        super.put("type", "eip");
        super.put("eip_group_id", dialog.eipGroupId);
    }
}

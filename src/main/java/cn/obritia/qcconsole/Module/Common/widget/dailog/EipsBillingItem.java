/*
 * One-item list of the dialog's eipId, taken when constructed; later changes to eipId are not
 * reflected.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import java.util.ArrayList;

class EipsBillingItem extends ArrayList<String> {
    final EipChangeServiceDialog dialog;

    EipsBillingItem(EipChangeServiceDialog dialog) {
        super();

        this.dialog = dialog;

        super.add(dialog.eipId);
    }
}

/*
 * Single-element string list holding the dialog's eipId, read once when it is constructed.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import java.util.ArrayList;

class EipsBandwidthItem extends ArrayList<String> {
    final EipChangeServiceDialog dialog;

    EipsBandwidthItem(EipChangeServiceDialog dialog) {
        super();

        this.dialog = dialog;

        super.add(dialog.eipId);
    }
}

/*
 * Answers the remove-instances dialog: the positive button makes the handler detach the instances
 * from the VxNet, any other button reports a "Delete" message to its callback.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet.handler;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final VxnetDataOperatorHanlder owner;

    DeleteConfirmListener(VxnetDataOperatorHanlder h) {
        owner = h;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if (i == DialogInterface.BUTTON_POSITIVE) {
            owner.leaveVxnet();
        } else {
            owner.operatorCallback.onMessage("Delete");
        }

    }
}

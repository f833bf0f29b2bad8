/*
 * Answers the leave-router dialog: the positive button makes the handler send LeaveRouter for the
 * VxNet, any other button reports a "Delete" message to its callback.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Vxnet.handler;

import android.content.DialogInterface;

class LeaveRouterConfirmListener implements DialogInterface.OnClickListener {

    final VxnetDataOperatorHanlder owner;

    LeaveRouterConfirmListener(VxnetDataOperatorHanlder h) {
        owner = h;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            owner.leaveRouter();
        } else {
            owner.operatorCallback.onMessage("Delete");
        }
    }
}

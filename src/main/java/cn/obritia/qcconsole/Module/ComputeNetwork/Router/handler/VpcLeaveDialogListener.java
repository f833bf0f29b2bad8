/*
 * Resumes or cancels a VPC router delete after the leave-network dialog.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router.handler;

import android.content.DialogInterface;

class VpcLeaveDialogListener implements DialogInterface.OnClickListener {

    final VpcDataOperatorHanlder handler;
    final String routeId;

    VpcLeaveDialogListener(VpcDataOperatorHanlder handler, String routerId) {
        this.handler = handler;
        routeId = routerId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button runs LeaveRouter; any other button sends "Delete" to the stored
        // listener, which is not null-checked.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            handler.leaveRouter(routeId);
        } else {
            handler.listener.onMessage("Delete");
        }
    }

}

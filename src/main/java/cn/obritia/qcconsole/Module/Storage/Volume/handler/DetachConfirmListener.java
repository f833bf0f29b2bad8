/*
 * Answers the detach confirmation dialog: the positive button starts detaching, while any other
 * button clears needDetach and sends a "Delete" message to the handler's callback2.
 */
package cn.obritia.qcconsole.Module.Storage.Volume.handler;

import android.content.DialogInterface;

class DetachConfirmListener implements DialogInterface.OnClickListener {
	final VolumeDataOperatorHanlder handler;

	DetachConfirmListener(VolumeDataOperatorHanlder handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			handler.detachInstances();
		} else {
			handler.needDetach = false;
			handler.callback2.onMessage("Delete");
		}
	}
}

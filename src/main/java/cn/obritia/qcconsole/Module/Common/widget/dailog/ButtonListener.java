/*
 * Routes the snapshot dialog's buttons. Cancel dismisses the input dialog. Confirm reads the
 * entered name and checked value, dismisses, then asks the owning CreateSnapshotServiceDialog to
 * create the snapshot. Any other button code is ignored.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.BaseNiftyDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;

import org.json.JSONObject;

class ButtonListener implements DialogListener {
    final CreateSnapshotServiceDialog dialog;

    ButtonListener(CreateSnapshotServiceDialog dialog) {
		this.dialog = dialog;
	}
    @Override
	public void onResult(int which, JSONObject arg) {
		if (BaseNiftyDialog.CANCEL_BUTTON == which) {
		    this.dialog.dialog.dismiss();
		} else if (BaseNiftyDialog.CONFIRM_BUTTON == which) {
		    String name = this.dialog.dialog.getInput();
		    int is_full = this.dialog.dialog.getCheckedValue();
		    this.dialog.dialog.dismiss();
		    this.dialog.createSnapshot(name, is_full);
		}
	}
}

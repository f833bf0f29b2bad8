package cn.obritia.qcconsole.Module.Common.widget.dailog;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.e;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.k;

import org.json.JSONObject;

/**
 * Handles the two dialog buttons; any other value is ignored.
 */
class ButtonListener implements k {
    final CreateSnapshotServiceDialog dialog;

    ButtonListener(CreateSnapshotServiceDialog dialog) {
		this.dialog = dialog;
	}
    @Override
	public void a(int which, JSONObject arg) {
		if (e.a == which) {
		    this.dialog.dialog.dismiss();
		} else if (e.b == which) {
		    // Name and is_full are read before dismiss so the inputs are taken while the dialog is
		    // still up.
		    String name = this.dialog.dialog.b();
		    int is_full = this.dialog.dialog.c();
		    this.dialog.dialog.dismiss();
		    this.dialog.createSnapshot(name, is_full);
		}
	}
}

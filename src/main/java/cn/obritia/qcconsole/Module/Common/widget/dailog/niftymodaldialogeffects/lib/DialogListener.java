package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import org.json.JSONObject;

/**
 * which is CONFIRM_BUTTON (1) or CANCEL_BUTTON (2).
 */
public interface DialogListener {

	/**
	 * @param which the clicked button
	 * @param data  values collected from the tagged content views
	 */
	void onResult(int which, JSONObject data);
}

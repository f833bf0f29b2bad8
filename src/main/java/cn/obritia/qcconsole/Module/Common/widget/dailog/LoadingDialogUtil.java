/*
 * Tracks one loading dialog in a static field. Showing a new one first dismisses the previous one,
 * and a null context is ignored. Exceptions from creating, showing or dismissing are swallowed.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.Context;

import cn.obritia.qcconsole.Module.Common.widget.common.LoadingDialog;

public class LoadingDialogUtil {

	private static LoadingDialog loadingDialog = null;

	public static void showLoading(Context context, final String msg) {
		if (context == null) {
			return;
		}
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = new LoadingDialog(context, msg);
			loadingDialog.setOnShowListener(new NoopShowListener());
			loadingDialog.show();
		} catch (Exception e) {

		}
	}
	
	/**
	 * The field is not cleared here, so repeated calls dismiss the same dialog again.
	 */
	public static void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			
		}
	}
}

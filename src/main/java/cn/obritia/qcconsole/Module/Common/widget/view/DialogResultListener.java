/*
 * Handles a dialog result for a CloudSwitchView, adding an item built from the returned JSON only
 * when the confirm button was pressed.
 */
package cn.obritia.qcconsole.Module.Common.widget.view;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.BaseNiftyDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;

import org.json.JSONObject;

class DialogResultListener implements DialogListener {
  final CloudSwitchView owner;

  DialogResultListener(CloudSwitchView switchView) {
    this.owner = switchView;
  }

  @Override
  public void onResult(int resultCode, JSONObject data) {
    if (BaseNiftyDialog.CONFIRM_BUTTON == resultCode) {
      owner.addItemView(data);
    }

    // The dialog is dismissed on every result, confirmed or not.
    owner.dialog.dismiss();
  }
}

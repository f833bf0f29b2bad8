/*
 * Click handler that opens its CloudSwitchView's dialog by calling showDialog with an empty
 * string.
 */
package cn.obritia.qcconsole.Module.Common.widget.view;

import android.view.View;

class OuterClickListener implements View.OnClickListener {
  final CloudSwitchView owner;

  OuterClickListener(CloudSwitchView switchView) {
    this.owner = switchView;
  }

  @Override
  public void onClick(View v) {
    owner.showDialog("");
  }
}

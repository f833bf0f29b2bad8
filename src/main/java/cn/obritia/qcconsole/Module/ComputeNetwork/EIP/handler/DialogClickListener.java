/*
 * Handles the answer to the dissociate-first confirmation that releaseEip shows for a bound EIP.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.EIP.handler;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
  final EipDataOperatorHanlder owner;

  DialogClickListener(EipDataOperatorHanlder eipDataOperatorHanlder) {
    this.owner = eipDataOperatorHanlder;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A positive answer sets dissociateConfirmed so that fetchWithBody releases the EIP once
    // dissociation settles; any other button ends the operation through onMessage.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      owner.dissociateConfirmed = true;
      owner.dissociateEip();
    } else {
      owner.operatorCallback.onMessage("");
    }
  }
}

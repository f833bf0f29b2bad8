package cn.obritia.qcconsole.Module.Common.controller;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final OptionClickListener parent;
    final String tag;

    ConfirmClickListener(OptionClickListener optionListener, String optTag) {
        this.parent = optionListener;
        this.tag = optTag;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // Only the positive button acts. onMessage is reported before executeAction runs the same
        // tag.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.owner.operatorListener.onMessage(tag);
            parent.owner.executeAction(tag);
        }
    }
}

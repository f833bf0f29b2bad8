/*
 * Show listener installed by BaseNiftyDialog. It makes the body visible, since withTitle with a
 * null title hides it, sets the effect to Slidetop when none was chosen, and then starts the
 * animation.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.content.DialogInterface;
import android.view.View;

class ShowAnimationListener implements DialogInterface.OnShowListener {
    final BaseNiftyDialog dialog;

    ShowAnimationListener(BaseNiftyDialog nifty) {
        dialog = nifty;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.bodyLayout.setVisibility(View.VISIBLE);
        if (((BaseNiftyDialog) (dialog)).effect == null)
            ((BaseNiftyDialog) (dialog)).effect = Effectstype.Slidetop;

        dialog.applyAnimation(((BaseNiftyDialog) (dialog)).effect);
    }
}

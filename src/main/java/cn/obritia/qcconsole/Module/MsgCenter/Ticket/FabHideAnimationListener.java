/*
 * Completes the fade-out that FabScrollListener starts. When the alpha animation ends, the add
 * button is set INVISIBLE, which is the state FabScrollListener checks before it fades the button
 * back in.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;
import android.view.animation.Animation;

class FabHideAnimationListener implements Animation.AnimationListener {
    final FabScrollListener scrollListener;

    FabHideAnimationListener(FabScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.scrollListener.fragment.addButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Completes the fade-in that FabScrollListener starts. When the animation ends, the add button is
 * set VISIBLE, so it stays shown after the alpha animation stops and can be faded out again on the
 * next downward scroll.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.view.View;
import android.view.animation.Animation;

class FabShowAnimationListener implements Animation.AnimationListener {
    final FabScrollListener scrollListener;

    FabShowAnimationListener(FabScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.scrollListener.fragment.addButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

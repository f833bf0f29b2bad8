/*
 * A Runnable that plays the SliderightDismiss animation on the view it captured at construction,
 * over 1500 milliseconds. It can be posted to run the slide-out later.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.view.View;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.Effectstype;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;

final class SlideOutRunnable implements Runnable {
    final View view;

    SlideOutRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Applies the SliderightDismiss effect to the captured view.
        BaseEffects animator = Effectstype.SliderightDismiss.getAnimator();
        animator.setDuration(1500);
        animator.start(this.view);
    }
}

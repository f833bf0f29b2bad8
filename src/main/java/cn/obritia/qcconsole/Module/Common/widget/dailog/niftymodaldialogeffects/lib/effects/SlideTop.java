/*
 * Entrance effect that slides down and fades in.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Drops the view in from above while it fades in.
 */
public class SlideTop extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // The view moves from 300 px above its place to its place over duration, while alpha takes
        // 1.5 times as long: with the 700 ms default the fade ends at 1050 ms.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2));
    }
}

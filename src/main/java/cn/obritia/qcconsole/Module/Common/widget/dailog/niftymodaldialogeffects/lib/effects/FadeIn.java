/*
 * Entrance effect made of a single alpha animator.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades the view in.
 */
public class FadeIn extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Alpha runs from 0 (transparent) to 1 (opaque) over duration, which is 700 ms unless
        // setDuration changed it.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration));
    }
}

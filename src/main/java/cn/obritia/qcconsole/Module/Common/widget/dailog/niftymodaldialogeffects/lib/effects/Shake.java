package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Shakes the view sideways with a fading swing, as a "wrong input" cue.
 */
public class Shake extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(duration));
    }
}

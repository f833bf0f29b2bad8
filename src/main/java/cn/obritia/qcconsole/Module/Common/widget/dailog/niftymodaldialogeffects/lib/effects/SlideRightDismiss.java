package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Slides the view out to the right while it fades out.
 */
public class SlideRightDismiss extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth() > 0 ? view.getWidth() : 300).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(duration));
    }
}

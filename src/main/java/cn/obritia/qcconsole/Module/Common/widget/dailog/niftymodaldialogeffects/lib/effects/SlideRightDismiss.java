package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Shows the view where it stands, then slides it out to the right while it fades out, and hides
 * it at the end, so a hidden tip strip is seen while it leaves and takes no room afterwards.
 */
public class SlideRightDismiss extends BaseEffects {

    @Override
    protected void setupAnimation(final View view) {
        view.setVisibility(View.VISIBLE);
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth() > 0 ? view.getWidth() : 300).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(duration));
        getAnimatorSet().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }
}

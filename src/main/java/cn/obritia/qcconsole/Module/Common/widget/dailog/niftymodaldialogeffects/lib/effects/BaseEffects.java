package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * One view animation, built by a subclass in setupAnimation and played as an AnimatorSet. Each
 * Effectstype value hands out a fresh instance, so one animation never shares state with another.
 */
public abstract class BaseEffects {

    private static final long DEFAULT_DURATION = 700;

    protected long duration = DEFAULT_DURATION;

    private final AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Adds the animators for the view to getAnimatorSet(), each lasting duration.
     */
    protected abstract void setupAnimation(View view);

    /**
     * Puts the pivot at the view's centre, builds the animation and starts it.
     */
    public void start(View view) {
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
        setupAnimation(view);
        animatorSet.start();
    }

    public BaseEffects setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}

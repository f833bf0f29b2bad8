/*
 * Maps each named dialog or view animation to the BaseEffects subclass that plays it.
 * getAnimator() makes that subclass by reflection through its no-argument constructor, so every
 * effect class needs one it can reach. Each call returns its own object with its own AnimatorSet
 * and duration.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.FadeIn;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.FlipV;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.RotateBottom;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.Shake;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.SlideRight;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.SlideRightDismiss;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.SlideTop;

/**
 * The view animations that dialogs and views play. getAnimator() builds a new effect on every
 * call, so callers may set its duration freely.
 */
public enum Effectstype {

    Fadein(FadeIn.class),
    Slidetop(SlideTop.class),
    Slideright(SlideRight.class),
    SliderightDismiss(SlideRightDismiss.class),
    RotateBottom(RotateBottom.class),
    Shake(Shake.class),
    Flipv(FlipV.class);

    private final Class<? extends BaseEffects> effectClass;

    Effectstype(Class<? extends BaseEffects> effectClass) {
        this.effectClass = effectClass;
    }

    public BaseEffects getAnimator() {
        try {
            // Class.newInstance needs a public no-argument constructor; the shown effect classes
            // declare none, so each has the implicit public one.
            return effectClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // A class that cannot be created becomes an unchecked IllegalStateException, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Interpolates IndicatorBounds, the indicator's left and right edges, for a nineoldandroids
 * animation.
 */
package cn.obritia.qcconsole.Module.Common.widget.tablayout;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Moves the indicator edges linearly from the start to the end bounds.
 */
class RectEvaluator implements TypeEvaluator<IndicatorBounds> {
    final CommonIconTipButton owner;

    RectEvaluator(CommonIconTipButton owner) {
        this.owner = owner;
    }

    @Override
    public IndicatorBounds evaluate(float fraction, IndicatorBounds startValue, IndicatorBounds endValue) {
        IndicatorBounds bounds = new IndicatorBounds(owner);
        // Each edge is its start value plus fraction of the distance to its end: left going from 0
        // to 200 at fraction 0.25 gives 50. A new object is returned, so the start and end values
        // are never changed.
        bounds.left = startValue.left + fraction * (endValue.left - startValue.left);
        bounds.right = startValue.right + fraction * (endValue.right - startValue.right);
        return bounds;
    }
}

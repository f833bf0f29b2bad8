package cn.obritia.qcconsole.Module.Common.widget.tablayout;

/**
 * Left and right edge of the tab indicator, animated by RectEvaluator.
 */
class IndicatorBounds {
    final CommonIconTipButton owner;
    public float left;
    public float right;

    IndicatorBounds(CommonIconTipButton owner) {
        this.owner = owner;
    }
}

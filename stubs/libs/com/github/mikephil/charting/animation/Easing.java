// Stand-in for MPAndroidChart (a chart library that no registry serves): the easing options that
// chart animations take. The stand-in charts keep the chosen option and do not animate.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}

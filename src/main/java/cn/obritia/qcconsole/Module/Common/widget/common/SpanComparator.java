/*
 * Orders TextSpan objects by ascending start. As a raw Comparator it casts both arguments, so
 * anything else throws ClassCastException.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import java.util.Comparator;

class SpanComparator implements Comparator {

    final BreakLineTextView view;

    SpanComparator(BreakLineTextView v){
        view = v;
    }

    public int compareStart(TextSpan a, TextSpan b) {
        return (a.start - b.start);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareStart((TextSpan) a, (TextSpan) b);
    }

}

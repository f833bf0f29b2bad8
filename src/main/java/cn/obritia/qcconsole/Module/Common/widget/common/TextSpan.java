/*
 * Record of one span: its start and end, the span object, its text and the owning view.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

class TextSpan {

    public int start;
    public int end;
    public Object span;
    public CharSequence text;

    final BreakLineTextView view;

    TextSpan(BreakLineTextView v) {
        view = v;
    }
}

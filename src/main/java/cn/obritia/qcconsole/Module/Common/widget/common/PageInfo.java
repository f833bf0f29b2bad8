/*
 * Plain record of one page's layout values; the constructor leaves lines null, so it must be
 * assigned before use.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import java.util.ArrayList;

class PageInfo {

    ArrayList<LineInfo> lines;
    public float x;
    public float y;

    public int lineCount;

    public int lineHeight;

    public int start;
    public int end;

    final BreakLineTextView view;

    PageInfo(BreakLineTextView v) {
        view = v;
    }
}

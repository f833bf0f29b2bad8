/*
 * Record for one line: a height and two parallel lists, parts and offsets, matched by index.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import java.util.ArrayList;

class LineInfo {

    public ArrayList<Object> parts;
    public ArrayList<Integer> offsets;

    public int height;

    final BreakLineTextView view;

    LineInfo(BreakLineTextView v) {
        view = v;
        parts = new ArrayList<>();
        offsets = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Entries are joined with no separator, so height 20 with parts "ab" at 0 and "cd" at 2
        // gives "height:20   ab:0cd:2"; offsets must be at least as long as parts.
        StringBuilder sb = new StringBuilder("height:" + height + "   ");

        for (int i=0; i< parts.size(); ++i) {
            sb.append(parts.get(i) + ":" + String.valueOf(offsets.get(i)));
        }

        return sb.toString();
    }

}

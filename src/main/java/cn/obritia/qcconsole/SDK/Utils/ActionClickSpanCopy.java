/*
 * Clickable text span that hands each click, with the widget holding the text, to a
 * ViewClickListener; applySpanStyle attaches it to "event_edit" ranges, coloured as alarm.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;

final class ActionClickSpanCopy extends ClickableSpan {
    /**
     * Action to be performed.
     */
    final ViewClickListener action;

    ActionClickSpanCopy(final ViewClickListener action) {
        super();
        this.action = action;
    }

    @Override
    public void onClick(final View widget) {
        action.onClick(widget);
    }
}

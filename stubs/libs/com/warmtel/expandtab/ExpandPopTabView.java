// Stand-in for the com.warmtel expandtab filter widgets (a library that no registry serves): a row
// of filter tabs. A tap on a tab drops its filter view down below the row; a second tap, or
// onExpandPopView, closes it again.
package com.warmtel.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandPopTabView extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private final List<PopupWindow> popups = new ArrayList<>();
    /** The tab opened last; it keeps this index after its view is closed. */
    private int selected = -1;

    public ExpandPopTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItemToExpandTab(String tabText, View popView) {
        final int index = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setText(tabText);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasOpen = popups.get(index).isShowing();
                onExpandPopView();
                if (!wasOpen) {
                    selected = index;
                    popups.get(index).showAsDropDown(ExpandPopTabView.this);
                }
            }
        });
        tabs.add(tab);
        popups.add(new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Shows text on the tab opened last. */
    public void setToggleButtonText(String text) {
        if (selected >= 0 && selected < tabs.size()) {
            tabs.get(selected).setText(text);
        }
    }

    /** Closes the open filter view; true when one was open. */
    public boolean onExpandPopView() {
        for (PopupWindow popup : popups) {
            if (popup.isShowing()) {
                popup.dismiss();
                return true;
            }
        }
        return false;
    }

    /** Removes every tab and its filter view. */
    public void clearPopViewLists() {
        onExpandPopView();
        tabs.clear();
        popups.clear();
        selected = -1;
        removeAllViews();
    }

    /** The stand-in has no grid tabs, so there is nothing more to clear. */
    public void clearGridViewLists() {
    }
}

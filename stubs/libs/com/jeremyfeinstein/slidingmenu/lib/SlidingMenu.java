// Stand-in for SlidingMenu (a side-menu library that no registry serves): a side menu laid over
// the activity's content. It opens and closes by call (showSecondaryMenu, toggle) or closes by a
// tap beside the menu; it has no swipe gesture, so the touch modes and ignored views are only
// kept, and it draws no shadow.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int behindOffset;
    private View menu;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutMenu();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    /** The width of the content left visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    /** How dark the content beside the open menu gets, 0 to 1. */
    public void setFadeDegree(float degree) {
        setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /** Lays the menu over the activity's content; both sliding styles do the same here. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        // A tap inside the menu stays there and does not close it.
        menu.setClickable(true);
        addView(menu);
        layoutMenu();
    }

    private void layoutMenu() {
        if (menu == null) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        if (mode == RIGHT) {
            lp.leftMargin = behindOffset;
        } else {
            lp.rightMargin = behindOffset;
        }
        menu.setLayoutParams(lp);
    }

    /** Swipes are not handled, so no view needs to be kept from starting one. */
    public void addIgnoredView(View v) {
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Opens the menu on the right side. */
    public void showSecondaryMenu() {
        if (!isMenuShowing()) {
            toggle();
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            setVisibility(GONE);
            if (closedListener != null) {
                closedListener.onClosed();
            }
        } else {
            setVisibility(VISIBLE);
            bringToFront();
            if (openedListener != null) {
                openedListener.onOpened();
            }
        }
    }
}

package cn.obritia.qcconsole.Module.Common.widget.tablayout.listener;

/**
 * Told the position of the page that a tab strip selects (tab tap, swipe or setCurrentTab).
 */
public interface OnTabChangeListener {
    void onTabChanged(int position);
}

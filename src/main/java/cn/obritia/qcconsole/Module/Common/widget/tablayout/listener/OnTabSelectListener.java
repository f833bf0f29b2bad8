/*
 * Two callbacks, each given a tab position: onTabSelect and onTabReselect.
 */
package cn.obritia.qcconsole.Module.Common.widget.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

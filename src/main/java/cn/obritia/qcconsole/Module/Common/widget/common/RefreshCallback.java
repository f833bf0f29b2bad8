/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

public interface RefreshCallback {
	void onRefresh();
}

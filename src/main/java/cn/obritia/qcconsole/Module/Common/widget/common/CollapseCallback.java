package cn.obritia.qcconsole.Module.Common.widget.common;

/**
 * Single hook with no arguments and no result, fired when a pull is released to refresh or load more.
 */
public interface CollapseCallback {
	void onCollapse();
}

package cn.obritia.qcconsole.Module.Common.widget.common;

/**
 * Single hook with no arguments and no result, fired on collapse.
 */
public interface CollapseCallback {
	void onCollapse();
}

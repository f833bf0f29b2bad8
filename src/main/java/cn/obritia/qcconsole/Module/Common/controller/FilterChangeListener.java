/*
 * Callback that receives a resource type after a filter selection changes.
 */
package cn.obritia.qcconsole.Module.Common.controller;

/**
 * 过滤条件改变回调
 */
public interface FilterChangeListener {
  void onFilterChanged(String resourceType);
}

/*
 * Handles a pick in the resource category list by collapsing the pop view and showing the child
 * text on the toggle button. When a filter listener is set, it clears the filter parameters,
 * notifies the listener with the new type key and rebuilds all tabs for that type. Without a
 * listener only the toggle text changes.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.util.Log;

import com.warmtel.expandtab.KeyValueBean;
import com.warmtel.expandtab.PopTwoListView;

/**
 * 监听res分类
 */
class TwoListSelectListener implements PopTwoListView.OnSelectListener {
  final SearchFilterController owner;
  TwoListSelectListener(SearchFilterController owner) {
    this.owner = owner;
  }

  @Override
  public void getValue(Object parentKey, KeyValueBean keyValue) {
    String showText = keyValue.getValue();
    owner.expandTabView.onExpandPopView();
    owner.expandTabView.setToggleButtonText(showText);
    if (owner.getFilterListener() != null) {
      // 变更资源类型的时候, 新的资源 需要清除 之前的params
      owner.setFilterParams(null);
      owner.getFilterListener().onFilterChanged(keyValue.getKey() + "");
      owner.resetResourceType(keyValue.getKey() + "");
    }
    Log.e("tag", "showText :" + keyValue.getValue() + " ,parentKey :" + parentKey
        + " ,childrenKey :" + keyValue.getKey());
  }
}

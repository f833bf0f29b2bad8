/*
 * Handles a pick from a one-level filter list. It collapses the pop view, shows the picked text on
 * the toggle button, and writes the key into the owner's parameters. It then notifies the owner's
 * filter listener with the item's type.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.util.Log;

import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import com.warmtel.expandtab.KeyValueBean;
import com.warmtel.expandtab.PopOneListView;

import java.util.Map;

/**
 * 监听res过滤
 */
class OneListSelectListener implements PopOneListView.OnSelectListener {
  final SearchFilterController owner;

  OneListSelectListener(SearchFilterController owner) {
    this.owner = owner;
  }

  @Override
  public void getValue(KeyValueBean keyValue) {

    Object key = keyValue.getKey();
    String showText = keyValue.getValue();
    String type = keyValue.getType();
    owner.expandTabView.onExpandPopView();
    owner.expandTabView.setToggleButtonText(showText);
    owner.putFilterValue(type, key, keyValue.getParamName());
    Map<String, Object> fp = owner.getFilterParams();
    // Items typed search_monitor go into the separate monitor map, not the general filter map.
    if ("search_monitor".equals(type)) {
      fp = owner.getMonitorParams();
    }
    // An empty string key removes the parameter, so the tag list's all entry clears that filter;
    // any non-string key, such as a list of ids, is stored as is.
    if (key instanceof String) {
      String value = (String) key;
      if (TextFormatUtil.isEmpty(value)) {
        fp.remove(keyValue.getParamName());
      } else {
        fp.put(keyValue.getParamName(), keyValue.getKey());
      }
    } else {
      fp.put(keyValue.getParamName(), keyValue.getKey());
    }
    Log.e("tag", "key :" + keyValue.getKey() + " ,value :" + keyValue.getValue());
    if (owner.getFilterListener() != null) {
      owner.getFilterListener().onFilterChanged(type);
    }
  }
}

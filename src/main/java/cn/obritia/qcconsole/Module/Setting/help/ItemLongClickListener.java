/*
 * Handles long-presses on the help list. When the fragment allows it, the listener stores the
 * pressed position as the selection that getSelectedItem and later onResponse rely on, then asks
 * the fragment to run the item action. The press counts as consumed only in that case.
 */
package cn.obritia.qcconsole.Module.Setting.help;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final OperatorHelpActivity.OperatorHelpFragment fragment;

  ItemLongClickListener(OperatorHelpActivity.OperatorHelpFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    boolean handled = false;
    if (fragment.longClickEnabled) {
      fragment.selectedIndex = position;
      JSONObject selectedItem = fragment.getSelectedItem();
      fragment.performItemAction(parent, view, position, selectedItem);
      handled = true;
    }
    return handled;
  }
}

/*
 * Runs as the delayed step after an immediate successful response: sets the row whose id is held
 * in text to Constants.STATE_RUNNING, shows the op_opt_help notice, then moves the title to its
 * done state through animateTitle.
 */
package cn.obritia.qcconsole.Module.Setting.help;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

class ShowLearnTipRunnable implements Runnable {
  final OperatorHelpActivity.OperatorHelpFragment fragment;
  /**
   * Holds the instance id of the row to update, not text to display.
   */
  final String text;

  ShowLearnTipRunnable(OperatorHelpActivity.OperatorHelpFragment fragment, String text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public void run() {
    QcViewUtil.updateListItemStatus(fragment.listView, text, Constants.STATE_RUNNING, false);
    QcViewUtil.showAnimatedView(fragment.getContainer(), false, ResourceUtils.getString(R.string.op_opt_help), false);
    fragment.animateTitle();
  }
}

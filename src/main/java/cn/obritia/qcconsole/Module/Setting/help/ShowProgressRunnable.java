/*
 * Runs as the delayed step posted by onItemToggled: shows the fragment's container notice with the
 * op_opt_help text and the second flag set to true.
 */
package cn.obritia.qcconsole.Module.Setting.help;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class ShowProgressRunnable implements Runnable {
  final OperatorHelpActivity.OperatorHelpFragment fragment;

  ShowProgressRunnable(OperatorHelpActivity.OperatorHelpFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    QcViewUtil.showAnimatedView(fragment.getContainer(), true, ResourceUtils.getString(R.string.op_opt_help), false);
  }
}

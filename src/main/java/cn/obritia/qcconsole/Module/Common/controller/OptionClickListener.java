/*
 * Handles a pick from an operation list owned by OperatorController, where which indexes both
 * items and owner.dataList. Entries whose showConfirmDialog flag passes owner.parseBoolean first
 * show a confirm dialog whose title includes the item label and a question mark, and
 * ConfirmClickListener then runs the action; other entries run at once.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.content.DialogInterface;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.Map;

class OptionClickListener implements DialogInterface.OnClickListener {
    final OperatorController owner;
    final CharSequence[] items;

    OptionClickListener(OperatorController controller, CharSequence[] sequences) {
        this.owner = controller;
        this.items = sequences;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        String optTag = (String) ((Map) owner.dataList.get(which)).get("optTag");
        String confirmFlag = (String) ((Map) owner.dataList.get(which)).get("showConfirmDialog");
        if (owner.parseBoolean(confirmFlag)) {
            QcViewUtil.showConfirmDialog(
                    String.format(ResourceUtils.getString(R.string.confirm_dialog_title), items[which] + "?"),
                    owner.context, new ConfirmClickListener(this, optTag));
        } else {
            // ConfigRelationResource is not executed here: it is tagged into owner.params and
            // handed to the listener's onDataLoaded, and nothing happens if no listener is set.
            if ("ConfigRelationResource".equals(optTag)) {
                if (owner.operatorListener != null) {
                    JsonHelper.putJsonQuietly(owner.params, "optTag", "ConfigRelationResource");
                    owner.operatorListener.onDataLoaded(owner.params);
                }
            } else {
                owner.executeAction(optTag);
            }
        }
    }
}

/*
 * Copies the text shown in the command fragment's output view to the system clipboard as plain
 * text and confirms it with a short toast.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

class CopyResultClickListener implements View.OnClickListener {
    final CommandExecuteFragment fragment;

    CopyResultClickListener(CommandExecuteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Appending "" turns the view's CharSequence into a String for the emptiness check and the
        // clip.
        String resultString = this.fragment.outputView.getText() + "";
        // With empty output nothing is copied and no toast appears.
        if (!TextFormatUtil.isEmpty(resultString)) {
            ClipboardManager clipboard = (ClipboardManager) fragment.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Resulte text", resultString);
            clipboard.setPrimaryClip(clip);
            CommonUtils.showToast(fragment.getContext(), 0,
                    ResourceUtils.translate("command_result_copyed"), Toast.LENGTH_SHORT);
        }
    }
}

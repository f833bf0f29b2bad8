/*
 * Dialog click listener that ignores every click, for buttons needing no action.
 */
package cn.obritia.qcconsole.SDK.Utils;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Turns the Enter key in the search field into one saveHistory call on the search activity and
 * leaves every other key to default handling.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchEnterKeyListener implements View.OnKeyListener {
    final BuzSearchActivity activity;

    SearchEnterKeyListener(BuzSearchActivity buzSearchActivity) {
        this.activity = buzSearchActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // 66 is KEYCODE_ENTER
        if (keyCode != 66) {
            return handled;
        }
        // Only key-up of Enter reaches saveHistory, so one press saves once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.saveHistory();
        }
        // Enter down is consumed as well, so the field does not act on Enter itself.
        return true;
    }
}

/*
 * Callback receiving a view and the text submitted from it.
 */
package cn.obritia.qcconsole.Module.Common.iservice.listener;

import android.view.View;

public interface ViewTextListener {
    boolean onTextSubmit(View v, String str);
}

/*
 * Single-method callback receiving the view that was clicked.
 */
package cn.obritia.qcconsole.Module.Common.iservice.listener;

import android.view.View;

public interface ViewClickListener {
    void onClick(View v);
}

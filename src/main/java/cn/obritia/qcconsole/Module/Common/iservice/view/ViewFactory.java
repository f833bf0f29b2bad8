/*
 * Contract for building a view from JSON options, with a listener for actions taken on items.
 */
package cn.obritia.qcconsole.Module.Common.iservice.view;

import android.content.Context;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemActionListener;

import org.json.JSONObject;

public interface ViewFactory {
    View createView(Context context, JSONObject options, ItemActionListener listener);
}

/*
 * JsonDialog subclass that builds its root view from dialog_layout2 by overriding inflateView. It
 * passes the given JSON data and a fixed integer to the JsonDialog constructor.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.widget.dailog.JsonDialog;
import cn.obritia.qcconsole.R;

import org.json.JSONObject;

public class NiftyJsonDialog extends JsonDialog {
    public NiftyJsonDialog(Context context, JSONObject data){
        super(context, data, 2131296665);
    }

    @Override
    public void inflateView(Context context){
        rootView = View.inflate(context, R.layout.dialog_layout2, null);
    }
}

/*
 * Builds a dialog from a configuration JSON. onRootViewReady sets or hides the title from
 * dialog_title and wires opt_listener. addContent walks the view_conf array and builds one child
 * view per entry, using a factory chosen by the entry's type string. An entry whose type matches
 * no known name adds nothing, and a null view_conf array adds no views.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemActionListener;
import cn.obritia.qcconsole.Module.Common.iservice.view.ViewFactory;
import cn.obritia.qcconsole.Module.Common.iservice.view.impl.SimpleViewFactory;
import cn.obritia.qcconsole.Module.Common.iservice.view.impl.SwitchViewFactory;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.BaseNiftyDialog;
import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.DialogListener;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDialog extends BaseNiftyDialog implements View.OnClickListener {

	public JsonDialog(Context context, JSONObject confJson) {
		super(context, 2131296666, confJson);
	}

	public JsonDialog(Context context, JSONObject confJson, int theme) {
		super(context, theme, confJson);
	}

	@Override
	public void onRootViewReady(View dialogView) {
		super.onRootViewReady(dialogView);
		String title = JsonHelper.getStringOrEmpty(getData(), "dialog_title");

		// An empty title hides the title view entirely; otherwise the value goes through
		// ResourceUtils.translate before display.
		if (TextFormatUtil.isEmpty(title)) {
			dialogView.findViewById(R.id.title).setVisibility(View.GONE);
		} else {
			withTitle(ResourceUtils.translate(title));
		}

		// opt_listener must hold a DialogListener instance or the cast throws. Without it the cancel button is
		// hidden.
		Object opt = JsonHelper.getJsonValue(getData(), "opt_listener");
		if (opt != null) {
			setListener((DialogListener) opt);
		} else {
			dialogView.findViewById(R.id.cancel).setVisibility(View.GONE);
		}
	}

	@Override
	public void addContent(LinearLayout contentView) {
		// Children are appended in array order, so the order in view_conf is their order within
		// contentView.
		JSONArray viewConf = JsonHelper.getJsonArrayField(getData(), "view_conf");
		if (viewConf != null) {
			for (int i = 0; i < viewConf.length(); i++) {
				JSONObject singleConf = JsonHelper.getJsonObjectAt(viewConf, i);
				String type = JsonHelper.getStringOrEmpty(singleConf, "type");
				Object listener = JsonHelper.getJsonValue(singleConf,
						"click_listener");

				// Matching is exact and case-sensitive: "textview" and "textfield" both use
				// SimpleViewFactory, and "SwitchCloud" uses SwitchViewFactory.
				ViewFactory factory = null;
				if ("SwitchCloud".equals(type)) {
					factory = new SwitchViewFactory();
				} else if ("textview".equals(type)) {
					factory = new SimpleViewFactory();
				} else if ("textfield".equals(type)) {
					factory = new SimpleViewFactory();
				}

				if (factory != null) {
					// A click_listener that is not an ItemActionListener throws ClassCastException
					// here; a missing one passes null to the factory.
					if (listener != null) {
						contentView.addView(factory.createView(getContext(),
								singleConf, (ItemActionListener) listener));
					} else {
						contentView.addView(factory.createView(getContext(),
								singleConf, null));
					}
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
	}

	
}

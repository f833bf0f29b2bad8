/*
 * Dialog offering a two-way choice, bandwidth or traffic, as radio buttons in a group, with a
 * message line. Choices go in and come out as the strings "bandwidth" and "traffic" through
 * setSelected and getSelected, so callers never handle button ids.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.obritia.qcconsole.R;

public class RadioChoiceDialog extends BaseNiftyDialog {

	private RadioGroup radioGroup;
	private TextView   messageView;

	private RadioButton bandwidthButton;
	private RadioButton trafficButton;

	/**
	 * Builds a new dialog on every call, so each one belongs to the caller's context.
	 */
	public static RadioChoiceDialog getInstance(Context context) {
		// Uses the dialog_untran style, unlike the dialog_untran_nodim style of the input dialogs.
		return new RadioChoiceDialog(context, R.style.dialog_untran);
	}

	public RadioChoiceDialog(Context context, int theme) {
		super(context, theme);
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	@Override
	public void addContent(LinearLayout layout) {
		View view = View.inflate(getContext(), R.layout.view_radio_group_dialog, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		bandwidthButton = (RadioButton) view.findViewById(R.id.bandwidth_button);
		trafficButton = (RadioButton) view.findViewById(R.id.traffic_button);
		messageView = (TextView) view.findViewById(R.id.message);
		layout.addView(view);
	}

	/**
	 * Any value other than exactly "bandwidth", including null or "Bandwidth", checks the traffic
	 * button.
	 */
	public void setSelected(String type) {
		if ("bandwidth".equals(type))
			bandwidthButton.setChecked(true);
		else
			trafficButton.setChecked(true);
	}

	/**
	 * Maps the checked button id back to its string. With nothing checked the group reports -1,
	 * and the result is the empty string.
	 */
	public String getSelected() {
		int i = radioGroup.getCheckedRadioButtonId();
		String result = "";
		if (i == R.id.bandwidth_button)
			result = "bandwidth";
		else if (i == R.id.traffic_button)
			result = "traffic";
		return result;
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}


}

/*
 * Dialog whose content is one inflated view holding a floating-label text field, a checkbox and a
 * message line. addContent runs inside the base constructor and looks up these widgets, so the
 * setters and getters work once construction is done. Callers read the field with getInput and the
 * checkbox as 1 or 0.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

public class CheckboxInputDialog extends BaseNiftyDialog {

	private FloatingLabelEditText inputField;
	private CheckBox checkBox;
	private TextView messageView;


	/**
	 * Creates a new dialog with the dialog_untran_nodim style on every call.
	 */
	public static CheckboxInputDialog getInstance(Context context) {
		return new CheckboxInputDialog(context, R.style.dialog_untran_nodim);
	}

	public CheckboxInputDialog(Context context, int theme) {
		super(context, theme);
	}

	public FloatingLabelEditText getInputField() {
		return inputField;
	}

	@Override
	public void addContent(LinearLayout layout) {
		View view = View.inflate(getContext(), R.layout.view_checkbox, null);
		inputField = (FloatingLabelEditText) view.findViewById(2131558676);
		checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		messageView = (TextView) view.findViewById(R.id.message);
		layout.addView(view);
	}

	/**
	 * Writes into the inner input widget rather than the floating-label wrapper.
	 */
	public void setInput(String value) {
		inputField.getInputWidget().setText(value);
	}

	public String getInput() {
		return inputField.getInputWidget().getText().toString();
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}


	/**
	 * Returns 1 when the box is checked, otherwise 0.
	 */
	public int getCheckedValue() {
		return checkBox.isChecked() ? 1 : 0;
	}

}

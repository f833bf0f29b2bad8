/*
 * Dialog with a message line and a floating-label text field, read back through getInput. Its
 * constructor installs FocusOnShowListener so that the field takes focus shortly after the dialog
 * is shown. The field is package-visible so that the listener and its runnable can reach it.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

public class InputDialog extends BaseNiftyDialog {

	private TextView messageView;
	/**
	 * Assigned in addContent during the base constructor. It has no initializer, so that
	 * assignment is kept.
	 */
	FloatingLabelEditText inputField;
	private boolean focusOnShow = true;

	/**
	 * Builds a new dialog on every call, so each one belongs to the caller's context.
	 */
	public static InputDialog getInstance(Context context) {
		return new InputDialog(context, R.style.dialog_untran_nodim);
	}

	public InputDialog(Context context, int theme) {
		super(context, theme);
		setOnShowListener(new FocusOnShowListener(this));
	}

	/**
	 * Reads the text of the inner input widget, not the floating-label wrapper.
	 */
	public String getInput() {
		return inputField.getInputWidget().getText().toString();
	}

	@Override
	public void addContent(LinearLayout layout) {
		View view = View.inflate(getContext(), R.layout.view_input_dialog, null);
		messageView = (TextView) view.findViewById(R.id.message);
		inputField = (FloatingLabelEditText) view.findViewById(R.id.inputField);
		layout.addView(view);
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}

}

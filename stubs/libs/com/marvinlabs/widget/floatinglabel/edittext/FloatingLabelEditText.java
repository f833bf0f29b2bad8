// Stand-in for FloatingLabelEditText (a widget library that no registry serves): a text field
// with its label shown above it. It wraps a plain EditText, which callers reach through
// getInputWidget().
package com.marvinlabs.widget.floatinglabel.edittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingLabelEditText extends LinearLayout {
    private final TextView label;
    private final EditText input;

    public FloatingLabelEditText(Context context) {
        this(context, null);
    }

    public FloatingLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        input = new EditText(context);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputWidget() {
        return input;
    }

    public Editable getInputWidgetText() {
        return input.getText();
    }

    public void setInputWidgetText(CharSequence text) {
        input.setText(text);
    }

    public void setInputWidgetInputType(int type) {
        input.setInputType(type);
    }

    public void setLabelText(CharSequence text) {
        label.setText(text);
    }

    public void setLabelColor(int color) {
        label.setTextColor(color);
    }
}

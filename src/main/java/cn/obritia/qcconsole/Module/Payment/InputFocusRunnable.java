/*
 * Focuses the amount field, puts the caret after its text and raises the soft keyboard;
 * PaymentFragment posts it 50 ms after setting the default amount, so with "100" the caret lands
 * at position 3.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class InputFocusRunnable implements Runnable{
    final PaymentFragment fragment;
    InputFocusRunnable(PaymentFragment paymentFragment)
    {
        fragment = paymentFragment;
    }

    @Override
    public void run()
    {
        EditText editInput1 = (EditText)fragment.amountInput.getInputWidget();
         editInput1.requestFocus();
        EditText editInput2 = (EditText)fragment.amountInput.getInputWidget();
        editInput2.setSelection(((EditText)fragment.amountInput.getInputWidget()).getText().length());
        ((InputMethodManager)fragment.amountInput.getContext().getSystemService("input_method")).showSoftInput(fragment.amountInput.getInputWidget(), 0);
    }

}

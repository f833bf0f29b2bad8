/*
 * Click listener that forwards each click on its view, with that view, to the fragment's
 * onPayClick.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.view.View;

class PayButtonListener implements View.OnClickListener {
    final PaymentFragment fragment;

    PayButtonListener(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onPayClick(view);
    }
}

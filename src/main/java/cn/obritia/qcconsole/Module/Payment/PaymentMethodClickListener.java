/*
 * Item click handler for the fragment's methodList that makes the checkboxes behave as a single
 * choice. It clears the method_cb checkbox in each child currently attached to the list, then
 * checks the one in the tapped row.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.obritia.qcconsole.R;

class PaymentMethodClickListener implements AdapterView.OnItemClickListener {
    final PaymentFragment fragment;

    PaymentMethodClickListener(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int childIndex = 0;

        // The outer loop runs once, because it returns at the end of its first pass.
        while (true) {
            // Uncheck every payment method, then check the one that was tapped
            while (childIndex < this.fragment.methodList.getChildCount()) {
                View child = this.fragment.methodList.getChildAt(childIndex);
                if (child != null) {
                    CheckBox childCheckBox = (CheckBox) child.findViewById(R.id.method_cb);
                    childCheckBox.setChecked(false);
                }

                ++childIndex;
            }

            CheckBox selectedCheckBox = (CheckBox) view.findViewById(R.id.method_cb);
            selectedCheckBox.setChecked(true);
            return;
        }
    }
}

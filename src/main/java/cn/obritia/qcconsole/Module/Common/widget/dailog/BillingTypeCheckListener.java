/*
 * Turns the checked radio button of the billing-mode dialog into the mode string "bandwidth" or
 * "traffic" and hands it to the owner, which stores it and asks for a new price.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog;

import android.widget.RadioGroup;

import cn.obritia.qcconsole.R;

class BillingTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final EipChangeServiceDialog eipDialog;

    BillingTypeCheckListener(EipChangeServiceDialog eipDialog){
        this.eipDialog = eipDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Checked ids other than these two buttons are ignored, so the stored mode and price stay
        // as they were.
        if (checkedId == R.id.bandwidth_button) {

            // 设置当前的计价方式
            eipDialog.setBillingMode("bandwidth");
        } else if (checkedId == R.id.traffic_button) {
            eipDialog.setBillingMode("traffic");
        }

    }

}

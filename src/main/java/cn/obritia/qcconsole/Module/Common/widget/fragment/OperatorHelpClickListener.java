/*
 * Opens the operator help screen when clicked, passing its toolbar title as an extra.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Setting.help.OperatorHelpActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class OperatorHelpClickListener implements View.OnClickListener {

    final OperatorListFragment fragment;

    OperatorHelpClickListener(OperatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(InitApplication.getInstance().getApplicationContext(), OperatorHelpActivity.class);
        intent.putExtra("toolbarTitle", ResourceUtils.getString(R.string.operator_help));
        // Started through the fragment with request code 1001, so the result comes back to that
        // fragment's onActivityResult under that code.
        fragment.startActivityForResult(intent, 1001);
    }
}

/*
 * Opens the in-app web view for the link labelled by login_service_link. It loads the address from
 * HostConfig.getSignupUrl and hands title and URL to WebViewActivity as the itemTitle and pageUrl
 * extras.
 */
package cn.obritia.qcconsole.Module.Login;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.widget.activity.WebViewActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

class ServiceTermsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ServiceTermsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String title = ResourceUtils.getString(R.string.login_service_link);
        String url = HostConfig.getSignupUrl();
        Intent intent = new Intent();
        // These extra keys must match the ones WebViewActivity reads.
        intent.setClass(activity.getApplicationContext(), WebViewActivity.class);
        intent.putExtra("itemTitle", title);
        intent.putExtra("pageUrl", url);
        activity.startActivity(intent);
    }
}

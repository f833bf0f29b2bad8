/*
 * Launches the React Native create screen for the list's business type. It reads the create entry
 * from the app config, builds the activity intent and registers a receiver for the screen's finish
 * before starting it.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.Module.ReactNative.QCReactMainActivity;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONObject;

class OperatorReactCreateClickListener implements View.OnClickListener {

    final OperatorListFragment fragment;

    OperatorReactCreateClickListener(OperatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JSONObject operator = AppConfig.getConfigEntry(this.fragment.listAdapter.getBuzModel().getBuzType(), Constants.RN_CREATE);
        String moduleName = JsonHelper.getStringOrEmpty(operator, Constants.RN_MODULE_NAME);
        String component = JsonHelper.getStringOrEmpty(operator, Constants.RN_BUNDLE_ROOT);
        // The bundle root may hold a ${platform} placeholder; for example,
        // "bundles/${platform}/main" becomes "bundles/android/main".
        component = component.replace("${platform}", "android");
        Intent intent = new Intent();
        intent.putExtra(Constants.BUNDLE_FILE_NAME, component);
        intent.putExtra(Constants.VIEW_TITLE, "create_" + this.fragment.itemType);
        intent.putExtra(Constants.MODULE_COMPONENT_NAME, moduleName);
        intent.setClass(this.fragment.getActivity(), QCReactMainActivity.class);
        // Registered before startActivity, so the receiver named by the module name plus
        // FINISH_LISTENER_RECEIVER is in place before the screen can finish.
        this.fragment.registerUpdateReceiver(moduleName + Constants.FINISH_LISTENER_RECEIVER);
        this.fragment.startActivity(intent);
    }
}

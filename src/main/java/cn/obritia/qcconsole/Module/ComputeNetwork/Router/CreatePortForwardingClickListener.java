/*
 * Opens the React Native "create" screen for port forwarding when clicked. The module name and
 * bundle path come from the app config entry for the fragment's resource type, and they go into an
 * Intent together with the router id. A finish receiver keyed by the module name is registered on
 * the fragment, and then QCReactMainActivity is started.
 */
package cn.obritia.qcconsole.Module.ComputeNetwork.Router;

import android.content.Intent;
import android.view.View;

import cn.obritia.qcconsole.Module.ReactNative.QCReactMainActivity;
import cn.obritia.qcconsole.SDK.Utils.AppConfig;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.cache.Constants;

import org.json.JSONObject;

class CreatePortForwardingClickListener implements View.OnClickListener {
    final RouterPortRulesListFragment fragment;

    CreatePortForwardingClickListener(final RouterPortRulesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String resourceType = fragment.resourceType;
        JSONObject rnInfo = AppConfig.getConfigEntry(resourceType, Constants.RN_CREATE);
        String moduleName = JsonHelper.getStringOrEmpty(rnInfo, Constants.RN_MODULE_NAME);
        String bundleRoot = JsonHelper.getStringOrEmpty(rnInfo, Constants.RN_BUNDLE_ROOT);
        // The configured bundle path is platform-neutral, so the ${platform} placeholder becomes
        // "android". For example, a root of "x/${platform}/y" turns into "x/android/y".
        bundleRoot = bundleRoot.replace("${platform}", "android");
        Intent intent = new Intent();
        intent.putExtra(Constants.BUNDLE_FILE_NAME, bundleRoot);
        intent.putExtra(Constants.RESOURCE_ID, fragment.routerId);
        intent.putExtra(Constants.MODULE_COMPONENT_NAME, moduleName);
        intent.putExtra(Constants.VIEW_TITLE, "create_port_forwarding");
        intent.putExtra(Constants.MAIN_COMPONENT_NAME, Constants.QCCONSOLE_PROJECT);
        intent.setClass(fragment.getActivity(), QCReactMainActivity.class);
        // The action name is the module name plus a fixed suffix. It is registered before
        // startActivity so the receiver already exists when the React screen can first broadcast
        // its finish.
        String actionName = moduleName + Constants.FINISH_LISTENER_RECEIVER;
        fragment.registerActionReceiver(actionName);
        fragment.startActivity(intent);
    }
}

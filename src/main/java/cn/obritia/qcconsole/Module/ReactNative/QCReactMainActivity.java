package cn.obritia.qcconsole.Module.ReactNative;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.obritia.qcconsole.Module.Common.BaseReactNativeCompatActivity;
import cn.obritia.qcconsole.QCReactNativeHost;
import cn.obritia.qcconsole.cache.Constants;

import com.facebook.react.ReactApplication;

/**
 * React Native create screen. The caller names the module (MODULE_COMPONENT_NAME) and the bundle
 * (BUNDLE_FILE_NAME), and listens for "<module>.FinishListenerReceiver" to reload its list once
 * this screen closes.
 */
public class QCReactMainActivity extends BaseReactNativeCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The host must know the bundle before the React screen is created in super.onCreate.
        QCReactNativeHost host = (QCReactNativeHost) ((ReactApplication) getApplication()).getReactNativeHost();
        host.setAssetBundleName(getIntent().getStringExtra(Constants.BUNDLE_FILE_NAME));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMainComponentName() {
        return getIntent().getStringExtra(Constants.MODULE_COMPONENT_NAME);
    }

    @Override
    protected void onDestroy() {
        // Tells the list screen that opened this one to reload, whichever way the screen closed.
        if (isFinishing()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getMainComponentName() + Constants.FINISH_LISTENER_RECEIVER));
        }
        super.onDestroy();
    }
}

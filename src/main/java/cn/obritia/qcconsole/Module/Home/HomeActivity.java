/*
 * Hosts the main screen: a DragLayout side menu holding HomeLeftFragment, and a content area whose
 * fragment is switched by showItem. onCreate sets the layout, wires the drag listener, installs
 * the menu and starts services (operator defaults, push registration, the resource cache and the
 * update check). Drag events go to the current content fragment: opening detaches it and closing
 * resumes it. A newly created content fragment waits as pending until promotePendingFragment makes
 * it current. onDestroy clears login state and saves and closes the cache opened in onCreate. Two
 * back presses within two seconds broadcast the exit action.
 */
package cn.obritia.qcconsole.Module.Home;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.Module.Common.BaseFragmentActivity;
import cn.obritia.qcconsole.Module.Common.controller.AppUpdateChecker;
import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;
import cn.obritia.qcconsole.Module.Home.model.ResourceItem;
import cn.obritia.qcconsole.Module.Home.widget.DragBaseFragment;
import cn.obritia.qcconsole.Module.Home.widget.DragLayout;
import cn.obritia.qcconsole.Module.Home.widget.DragListener;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.SessionHelper;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.SDK.socket.SocketManager;
import cn.obritia.qcconsole.cache.Constants;
import cn.obritia.qcconsole.cache.ResourceCache;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class HomeActivity extends BaseFragmentActivity implements DragListener {
    public DragLayout dragLayout;
    private HomeLeftFragment leftFragment;
    private DragBaseFragment currentFragment;
    /**
     * Set when showItem commits a fragment that was not yet attached. It becomes currentFragment
     * only through promotePendingFragment, so until then drag callbacks still reach the previous
     * fragment.
     */
    private DragBaseFragment pendingFragment;
    private ResourceCache appEnvironment = null;
    /**
     * Starts at 0, so the first back press is always more than two seconds after it and only shows
     * the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * 初始化侧边栏fragment.
     */
    private void initLeftFragment() {
        leftFragment = new HomeLeftFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.drag_content, leftFragment);
        ft.commit();
    }

    /**
     * 初始化友盟消息推送、系统升级.
     * 初始化缓存数据库.
     */
    private void initServices() {
        OperatorFactory ofr = OperatorFactory.getInstance();
        ofr.loadDefaults();
        PushAgent pushAgent = PushAgent.getInstance(getApplicationContext());
        pushAgent.enable(new PushRegisterCallback(this));
        pushAgent.setPushIntentServiceClass(null);
        // onDestroy saves to and closes this same cache. Its resource names also seed BuzHelper's
        // localized value cache.
        appEnvironment = ResourceCache.renewInstance(this, true);
        BuzHelper.localizedValueCache = appEnvironment.getResourceNames();
        SessionHelper.resetCache();
        // 升级检查
        AppUpdateChecker.checkUpdate(this);
        // Marks the app as running; onDestroy sets the same field to "destory".
        Constants.RUNNING_STATE = "running";

    }

    /**
     * Reads the device registration id from the push library, logs it and binds it through
     * SettingManager.
     */
    final void reportRegistrationId() {
        String cid = UmengRegistrar.getRegistrationId(this.getApplicationContext());
        Log.d("toHomeActivity", "Got CID:" + cid);
        SettingManager.getInstance().bindCurrentId(cid);
    }

    private void initDragLayout() {
        dragLayout = (DragLayout) this.findViewById(R.id.drag_layout);
        dragLayout.setDragListener(this);
    }

    @Override
    public void onSlide(float dragOffset) {
        // Called on every slide step, so onHostAttached can run many times during one drag.
        if (currentFragment != null) {
            currentFragment.onHostAttached(this);
        }
    }

    @Override
    public void onClose() {
        // Closing calls selectCurrentItem(false) on the menu and resumes the content fragment that
        // onOpen detached.
        if (leftFragment != null) {
            leftFragment.selectCurrentItem(false);
        }
        if (currentFragment != null) {
            currentFragment.onHostResumed(this);
        }
    }

    @Override
    public void onOpen() {
        if (currentFragment != null) {
            currentFragment.onHostDetached(this);
        }
    }

    public DragBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @SuppressLint("NewApi")
    public void showItem(ResourceItem item) {
        dragLayout.setDragEnabled(true);
        SocketManager socketManager = SocketManager.getInstance();
        socketManager.connect();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction frg = fragmentManager.beginTransaction();
        // A zone held in InitApplication.currentZone is applied to ApiClient before the fragment
        // is built, so the arguments below carry it. The held value is cleared only when it
        // differed from the client's zone and was applied.
        if (!TextFormatUtil.isEmpty(InitApplication.currentZone) &&
                !ApiClient.getInstance().getCurrentZone()
                        .equals(InitApplication.currentZone)) {
            ApiClient.getInstance().setCurrentZone(InitApplication.currentZone);
            InitApplication.currentZone = null;
        }

        try {
            DragBaseFragment fragment = FragmentFactory.createFragment(item);
            // FragmentFactory can return an instance that is already attached. That one is resumed
            // and shown in place, the previous current fragment is paused and hidden, and the
            // transaction is committed with no operations.
            if (fragment.isAdded()) {
                Log.d("showItemClickView", "----cache----" + item.getUnit());
                fragment.onResume();
                View view = fragment.getView();
                view.setVisibility(View.VISIBLE);
                if (currentFragment != null && !currentFragment.equals(fragment)) {
                    currentFragment.onPause();
                    currentFragment.getView().setVisibility(View.GONE);
                }
                currentFragment = fragment;
            } else {
                Log.d("showItemClickView", "----no--cache----" + item.getUnit());
                Bundle bundle = new Bundle();
                bundle.putString("ARGUMENT_TITLE_MAIN_BUNDLE_KEY", item.getType());
                bundle.putString(Constants.ZONE_KEY, ApiClient.getInstance().getCurrentZone());
                String description = item.getDescription();
                bundle.putString(Constants.BUZ_TYPE, description);
                fragment.setArguments(bundle);
                frg.replace(R.id.content, fragment);
                pendingFragment = fragment;
            }
            frg.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            DragBaseFragment fragment = FragmentFactory.createFragment(item);
            Bundle bundle = new Bundle();
            bundle.putString("ARGUMENT_TITLE_MAIN_BUNDLE_KEY", item.getType());
            bundle.putString(Constants.ZONE_KEY, ApiClient.getInstance().getCurrentZone());
            String description = item.getDescription();
            bundle.putString(Constants.BUZ_TYPE, description);
            fragment.setArguments(bundle);
            frg.add(R.id.content, fragment);
            pendingFragment = fragment;
            frg.commit();
        }
    }

    /**
     * 设置标题.
     *
     * @param title 标题
     */
    public void setTitleText(String title) {
        if(this.findViewById(R.id.top_bar_title_label)!=null){
            ((TextView)this.findViewById(R.id.top_bar_title_label)).setText(title);
        }
    }

    /**
     * Shows the given email (the ticket user's, or the user's own) in the side menu.
     */
    public void loadZone(String email) {
        leftFragment.setEmail(email);
    }

    public void toggleMenu() {
        if (DragLayout.Status.Close.equals(dragLayout.getStatus())) {
            dragLayout.open();
        } else {
            dragLayout.close();
        }
    }

    /**
     * Promotes a pending fragment once and clears it. With nothing pending, the current fragment
     * is left as it is.
     */
    public void promotePendingFragment() {
        try {
            if (pendingFragment != null) {
                currentFragment = pendingFragment;
                pendingFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initDragLayout();
        initLeftFragment();
        initServices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.RUNNING_STATE = "destory";
        // Login state is cleared and the names learned this session saved before the cache is closed.
        SessionHelper.clearLoginState();
        appEnvironment.saveResourceNames(BuzHelper.key_relationCache);
        appEnvironment.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnFlag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = System.currentTimeMillis();
            // Example: presses at t and t+1500 ms broadcast exit on the second press. Presses 2500
            // ms apart each show the hint and toggle the menu instead.
            if (nowTime - lastBackPressTime > 2000) {
                CommonUtils.showToastWithColor(this, 0, ResourceUtils.getString(R.string.lo_out_info), 0, 0);
                lastBackPressTime = System.currentTimeMillis();
                DragLayout.Status status = dragLayout.getStatus();
                if (DragLayout.Status.Close.equals(status)) {
                    dragLayout.open();
                } else {
                    dragLayout.close();
                }
            } else {
                // Sends the same package-prefixed exit action that the sub-user screen sends. The
                // back key is consumed in both branches, since returnFlag stays true.
                Intent intent = new Intent(this.getActivity().getPackageName() + ".ExitListenerReceiver");
                this.getActivity().sendBroadcast(intent);
            }
        } else {
            returnFlag = super.onKeyDown(keyCode, event);
        }
        return returnFlag;
    }
}

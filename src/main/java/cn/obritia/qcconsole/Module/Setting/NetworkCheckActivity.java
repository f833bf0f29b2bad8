/*
 * Network check screen: a one-page pager holding the "detection" fragment, with the detail tab
 * hidden and the soft keyboard requested.
 */
package cn.obritia.qcconsole.Module.Setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.activity.ActionBarWithViewpageActivity;
import cn.obritia.qcconsole.SDK.Utils.BuzHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

public class NetworkCheckActivity extends ActionBarWithViewpageActivity {
    @Override
    public void setupPages(ViewPager pager) {
        // Resets a shared static in Constants before the fragment is built, so any other code
        // reading that field sees the reset value.
        Constants.EMPTY = "";
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        Fragment fragment = BuzHelper.createFragment("detection", getActivity());
        Bundle param = new Bundle();
        // The fragment receives empty values for all three keys rather than the values of a chosen
        // resource.
        param.putString(Constants.ZONE_KEY, "");
        param.putString(Constants.BUZ_TYPE, "");
        param.putString(Constants.RESOURCE_ID, "");
        fragment.setArguments(param);

        adapter.addFragment(fragment, ResourceUtils.translate("Detection"));
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);
        //set detail disable
        findViewById(R.id.resource_tab_custom_detail).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to be shown when this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}

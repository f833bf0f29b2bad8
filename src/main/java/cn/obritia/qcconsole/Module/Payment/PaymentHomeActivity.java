/*
 * Hosts two tabs in a view pager, the top-up form and the recharge history. Selecting a page puts
 * its title in the toolbar and, for the history page, starts its one-time load.
 */
package cn.obritia.qcconsole.Module.Payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.obritia.qcconsole.Module.Common.BaseSupport4Fragment;
import cn.obritia.qcconsole.Module.Common.adapter.FragmentTabAdapter;
import cn.obritia.qcconsole.Module.Common.widget.activity.ActionBarWithViewpageActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.cache.Constants;

/**
 * 充值记录容器页
 */
public class PaymentHomeActivity extends ActionBarWithViewpageActivity {

    @Override
    public void onPageSelected(int position) {
        super.setToolbarTitle((String) pagerAdapter.getPageTitle(position));
        Fragment fragment = pagerAdapter.getItem(position);
        // Only the history page has a deferred load; the payment page builds itself in
        // onCreateView.
        if(fragment instanceof PaymentHistoryListFragment) {
            PaymentHistoryListFragment listFragment = (PaymentHistoryListFragment)fragment;
            listFragment.loadIfNeeded();
        }
    }

    @Override
    public void setupPages(ViewPager vp) {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        BaseSupport4Fragment paymentFragment = new PaymentFragment();
        Bundle paymentArgs = new Bundle();
        paymentFragment.setArguments(paymentArgs);
        pagerAdapter.addFragment(paymentFragment, ResourceUtils.getString(R.string.txt_payment));

        BaseSupport4Fragment historyFragment = new PaymentHistoryListFragment();
        Bundle historyArgs = new Bundle();
        String currentZone = ApiClient.getInstance().getCurrentZone();
        // The history page gets the current zone as an argument; the payment page gets an empty
        // bundle.
        historyArgs.putString(Constants.ZONE_KEY, currentZone);
        historyFragment.setArguments(historyArgs);
        pagerAdapter.addFragment(historyFragment, ResourceUtils.getString(R.string.txt_recharge_record));

        vp.setAdapter(pagerAdapter);
        // Keeps neighbouring pages in memory; with two tabs, both stay alive when switching, so
        // form input and loaded history are kept.
        vp.setOffscreenPageLimit(2);
    }
}

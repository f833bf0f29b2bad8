/*
 * Base for the message-center lists. Every load path, including the first load, pull-to-refresh
 * and a filter change, reads the host MsgHomeActivity's shared parameter map. The fragment must
 * therefore be attached to that activity type, or the casts fail.
 */
package cn.obritia.qcconsole.Module.MsgCenter;

import cn.obritia.qcconsole.Module.Common.BasePullRefreshSupport4Fragment;

import java.util.Map;

public abstract class MsgListFragment extends BasePullRefreshSupport4Fragment {

    @Override
    public void loadData() {
        MsgHomeActivity activity = (MsgHomeActivity) getActivity();
        loadData(activity.createResourceReceiver());
    }

    public abstract void loadData(Map params);

    @Override
    public void onRefresh() {
        MsgHomeActivity activity = (MsgHomeActivity) getActivity();
        loadData(activity.createResourceReceiver());
    }

    public void refreshData() {
        // Resetting pageIndex makes a filter change reload from the first page instead of
        // continuing from the current one.
        this.pageIndex = 0;
        MsgHomeActivity activity = (MsgHomeActivity) getActivity();
        loadData(activity.createResourceReceiver());
    }

    /**
     * Does nothing unless a subclass overrides it. The toolbar's right action calls it.
     */
    public void onActionClick() {

    }

}

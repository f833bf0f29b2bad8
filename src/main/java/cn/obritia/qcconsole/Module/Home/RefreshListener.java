/*
 * Reloads the overview data through loadData when the pull-to-refresh header collapses; only
 * refresh type 1 resets the fragment's offset to 0 first.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.Module.Common.widget.common.CollapseCallback;

class RefreshListener implements CollapseCallback {
    final AllOverviewFragment fragment;
    RefreshListener(AllOverviewFragment frag){fragment=frag;}

    @Override
    public void onCollapse() {

        // refresh type 1 starts again from the first item
        if (fragment.pullToRefreshView.getRefreshType() == 1) {
            fragment.offset = 0;
        }
        fragment.loadData();
    }
}

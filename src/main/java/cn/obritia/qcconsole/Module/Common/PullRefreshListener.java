/*
 * Reacts when the pull-to-refresh view collapses. Refresh type 1 reloads from offset 0; any other
 * type advances the page offset by one page and calls onRefresh.
 */
package cn.obritia.qcconsole.Module.Common;

import cn.obritia.qcconsole.Module.Common.widget.common.CollapseCallback;

class PullRefreshListener implements CollapseCallback {
    final BasePullRefreshSupport4Fragment class_name;

    PullRefreshListener(BasePullRefreshSupport4Fragment pullrefreshlistener) {
        this.class_name = pullrefreshlistener;
    }

    @Override
    public void onCollapse() {
        if (this.class_name.refreshView.getRefreshType() == 1) {
            this.class_name.pageIndex = 0;
            this.class_name.loading = true;
            this.class_name.loadData();
            return;
        }
        // pageIndex is an item offset rather than a page number: with pageSize 20 it goes 0, 20,
        // 40.
        this.class_name.pageIndex = this.class_name.pageIndex + this.class_name.pageSize;
        this.class_name.onRefresh();
    }
}

/*
 * Pull-to-refresh handler for ChartListPresenter: when the refresh view reports type 1 it restarts
 * paging at offset 0, then always calls refresh.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.Module.Common.widget.common.CollapseCallback;

class RefreshCallback implements CollapseCallback {
    RefreshCallback(ChartListPresenter chartListPresenter) {
        outer = chartListPresenter;
    }

    final ChartListPresenter outer;

    @Override
    public void onCollapse() {

        if (outer.refreshView.getRefreshType() == 1) {
            outer.offset = 0;
        }
        outer.refresh();
    }
}

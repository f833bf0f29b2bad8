/*
 * On a collapse event, empties the per-page cache and loads the next page of relation data. When
 * the refresh type is 1, it restarts from offset 0 with an empty buffer.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.Module.Common.widget.common.CollapseCallback;

class RelationRefreshListener implements CollapseCallback {

    final RelationDetailInfoFragment fragment;

    RelationRefreshListener(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCollapse() {
        // Cleared so that the next response starts from an empty cache.
        if (this.fragment.itemCache != null) {
            this.fragment.itemCache.clear();
        }
        if (this.fragment.pullToRefreshView.getRefreshType() == 1) {
            this.fragment.pageIndex = 0;
            if (this.fragment.itemBuffer != null) {
                this.fragment.itemBuffer.clear();
            }
            this.fragment.loadNextPage();
        } else {
            this.fragment.loadNextPage();
        }
    }
}

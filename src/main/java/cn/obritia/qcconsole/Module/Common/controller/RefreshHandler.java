/*
 * Pull-to-refresh handler for ResourceOperatorController that reloads through loadResources. For
 * refresh type 1 it first sets offset to 0, so showList clears the list and paging starts over.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.Module.Common.widget.common.CollapseCallback;

class RefreshHandler implements CollapseCallback {
    RefreshHandler(ResourceOperatorController resourceOperatorController) {
        outer = resourceOperatorController;
    }

    final ResourceOperatorController outer;

    @Override
    public void onCollapse() {

        if (outer.refreshView.getRefreshType() == 1) {
            outer.offset = 0;
            outer.loadResources();
        } else {
            outer.loadResources();
        }
    }
}

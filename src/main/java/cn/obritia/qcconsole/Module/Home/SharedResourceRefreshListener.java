/*
 * When the refresh view collapses, the fragment requests list items; a refresh type of 1 first
 * resets the offset to 0, so that request starts again from offset 0.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.Module.Common.widget.common.CollapseCallback;

class SharedResourceRefreshListener implements
        CollapseCallback {
	
	private final SharedResourceAllOverviewFragment fragment;

    SharedResourceRefreshListener(SharedResourceAllOverviewFragment sharedResourceAllOverviewFragment) {
        this.fragment = sharedResourceAllOverviewFragment;
    }

    @Override
    public void onCollapse() {
        if (fragment.refreshView.getRefreshType() == 1) {
            fragment.offset = 0;
        }
        fragment.requestItems();
    }
}

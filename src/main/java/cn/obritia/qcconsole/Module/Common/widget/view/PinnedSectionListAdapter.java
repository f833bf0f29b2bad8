package cn.obritia.qcconsole.Module.Common.widget.view;

import android.widget.ListAdapter;

/**
 * List adapter whose rows of some view types stay pinned at the top while the list scrolls.
 */
public interface PinnedSectionListAdapter extends ListAdapter {

    /**
     * Whether rows of this view type are pinned section headers.
     */
    boolean isItemPinned(int viewType);
}

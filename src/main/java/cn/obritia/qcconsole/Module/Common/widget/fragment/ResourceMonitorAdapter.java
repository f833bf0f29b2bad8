/*
 * Adapts a list of ChartItem objects for a pinned-section list. Each row's view and view type come
 * from the ChartItem at that position, and only one position is reported as pinned.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.obritia.qcconsole.Module.Common.adapter.BuzTypeAdapter;
import cn.obritia.qcconsole.Module.Common.widget.chart.ChartItem;
import cn.obritia.qcconsole.Module.Common.widget.view.PinnedSectionListAdapter;

import java.util.List;

class ResourceMonitorAdapter
        extends BuzTypeAdapter
        implements PinnedSectionListAdapter
{
    private final ResourceMonitorFragment fragment;
    public ResourceMonitorAdapter(ResourceMonitorFragment fragment, Context context, List objects)
    {
        super(context, objects);
        this.fragment = fragment;
    }
    private ChartItem getMonitorItem(int position)
    {
        return (ChartItem)super.getItem(position);
    }
    @Override
    public boolean isItemPinned(int position) {
        // Only index 1 is pinned; every other position, including 0, returns false.
        return position == 1;
    }
    @Override
    public View createItemView(int i, View view, ViewGroup viewGroup) {
        return getMonitorItem(i).getView(i,view,this.getContext());
    }
    @Override
    public int getItemViewType(int position) {
        return getMonitorItem(position).getViewType();
    }
    @Override
    public int getViewTypeCount() {
        // Every ChartItem.getViewType must return 0, 1 or 2, because Android list adapters require
        // view types to be below this count.
        return 3;
    }
}

/*
 * Holds the views of one inflated resource row. They are looked up once when the row is created
 * and stored as the row's tag, so a recycled row reuses them; adapter is the owning
 * ResourceItemAdapter.
 */
package cn.obritia.qcconsole.Module.Common.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.layout.AutoGridLayout;

class ItemViewHolder
{
    final ResourceItemAdapter adapter;
    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    TextView infoView;
    ImageView iconView;
    LinearLayout alarmLayout;
    LinearLayout detailLayout;
    AutoGridLayout tagLayout;
    LinearLayout progressContainer;

    ItemViewHolder(ResourceItemAdapter adapter)
    {
        this.adapter = adapter;
    }
}

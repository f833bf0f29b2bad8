/*
 * Holds a shared-resource row's icon, title and detail-line views, so SharedResourceListAdapter
 * can rebind a recycled row without looking them up again.
 */
package cn.obritia.qcconsole.Module.Home;

import android.widget.LinearLayout;
import android.widget.TextView;

class SharedResourceViewHolder{
	private final SharedResourceListAdapter adapter;
    TextView iconView;
    TextView nameView;
    LinearLayout timeLayout;

    SharedResourceViewHolder(SharedResourceListAdapter sharedResourceListAdapter) {
        this.adapter = sharedResourceListAdapter;
    }
}

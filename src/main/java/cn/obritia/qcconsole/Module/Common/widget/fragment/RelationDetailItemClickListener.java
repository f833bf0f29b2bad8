/*
 * Forwards list item clicks to the fragment's onItemClicked with all four arguments unchanged,
 * except that a click at position 0 is dropped and never reaches it.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.view.View;
import android.widget.AdapterView;

class RelationDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final RelationDetailInfoFragment fragment;
    RelationDetailItemClickListener(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(i > 0) fragment.onItemClicked(adapterView, view, i, l);
    }
}

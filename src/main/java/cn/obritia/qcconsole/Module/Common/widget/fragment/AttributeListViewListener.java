/*
 * Click listener that forwards the clicked view to the owning AttributeListFragment's setupView,
 * so that fragment handles clicks arriving through the ViewClickListener interface.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.view.View;

import cn.obritia.qcconsole.Module.Common.iservice.listener.ViewClickListener;

class AttributeListViewListener implements ViewClickListener {
    final AttributeListFragment fragment;

    AttributeListViewListener(AttributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.setupView(view);
    }
}

package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.view.View;

/**
 * Forwards every click to RelationDetailInfoFragment.requestResourceInfo, which opens the operations. The clicked view is not passed
 * on.
 */
class RelationDetailInfoClickListener implements View.OnClickListener {
    final RelationDetailInfoFragment fragment;

    RelationDetailInfoClickListener(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestResourceInfo();
    }
}

package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.view.View;

/**
 * Forwards every click to RelationDetailInfoFragment.access$3800. The clicked view is not passed
 * on.
 */
class RelationDetailInfoClickListener implements View.OnClickListener {
    final RelationDetailInfoFragment fragment;

    RelationDetailInfoClickListener(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RelationDetailInfoFragment.access$3800(fragment);
    }
}

/*
 * Click listener that ignores the clicked view and calls openSearch on the DragBaseFragment it was
 * built with.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.view.View;

class FragmentEndClickListener implements View.OnClickListener {
    final DragBaseFragment fragment;

    FragmentEndClickListener(DragBaseFragment dragBaseFragment) {
        this.fragment = dragBaseFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openSearch();
    }
}

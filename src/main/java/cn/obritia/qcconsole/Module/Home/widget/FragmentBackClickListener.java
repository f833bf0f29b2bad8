/*
 * Click listener that ignores the clicked view and calls onPageShown on the DragBaseFragment it
 * was built with.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.view.View;

class FragmentBackClickListener implements View.OnClickListener {
    final DragBaseFragment fragment;

    FragmentBackClickListener(DragBaseFragment dragBaseFragment) {
        this.fragment = dragBaseFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onPageShown();
    }
}

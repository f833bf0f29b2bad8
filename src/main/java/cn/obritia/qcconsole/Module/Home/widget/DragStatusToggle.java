/*
 * Flips the fragment's drag layout: it opens the layout when its status is Close and closes it in
 * any other status. It does nothing while the fragment has no layout.
 */
package cn.obritia.qcconsole.Module.Home.widget;

class DragStatusToggle implements DragToggleListener {
    final DragBaseFragment fragment;

    DragStatusToggle(DragBaseFragment dragBaseFragment) {
        this.fragment = dragBaseFragment;
    }

    @Override
    public void toggle() {
        if (this.fragment.getDragLayout() != null) {
            DragLayout.Status status = this.fragment.getDragLayout().getStatus();
            if (DragLayout.Status.Close.equals(status)) {
                this.fragment.getDragLayout().open();
            } else {
                this.fragment.getDragLayout().close();
            }
        }
    }
}

/*
 * Callback with a single action. DragStatusToggle implements it to open or close a DragLayout.
 */
package cn.obritia.qcconsole.Module.Home.widget;

public interface DragToggleListener {
    void toggle();
}

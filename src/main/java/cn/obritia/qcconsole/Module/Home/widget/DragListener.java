package cn.obritia.qcconsole.Module.Home.widget;

/**
 * Callbacks reported by the drag layout: close, slide progress as a float, and open.
 */
public interface DragListener {
    void onClose();

    void onSlide(float f);

    void onOpen();
}

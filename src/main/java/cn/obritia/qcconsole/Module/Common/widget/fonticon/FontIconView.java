/*
 * TextView subclass that applies the shared icon font in every constructor.
 */
package cn.obritia.qcconsole.Module.Common.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows its text (icon glyphs) in the icon font.
 */
public class FontIconView extends TextView {

    public FontIconView(Context context) {
        super(context);
        // The typeface is read only here, so a font loaded into FontIconTypeface later reaches
        // only views created after that.
        setTypeface(FontIconTypeface.getTypeface());
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontIconTypeface.getTypeface());
    }

    public FontIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontIconTypeface.getTypeface());
    }
}

package cn.obritia.qcconsole.Module.Common.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose text (an icon glyph with its label, set as spanned text) is shown in the icon
 * font. All caps is off so the spans of the text are kept.
 */
public class FontIconTextButton extends Button {

    public FontIconTextButton(Context context) {
        super(context);
        init();
    }

    public FontIconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontIconTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAllCaps(false);
        setTypeface(FontIconTypeface.getTypeface());
    }
}

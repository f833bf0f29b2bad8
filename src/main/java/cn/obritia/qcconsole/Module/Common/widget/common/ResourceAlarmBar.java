/*
 * Builds a horizontal alarm bar with three children in order: a fixed-width, right-aligned title,
 * a font icon, and a message. The field initializers read default texts and colors through
 * ResourceUtils, and they run before each constructor calls initViews. initViews then creates the
 * children with createTextView and createIconView. setAlarmIcon and setStatueTitleColor later
 * change the icon text and the message in place.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

/**
 * 告警栏：标题 | 图标 | 提示文字
 *     _____________
 *    |   | + | xxxx|
 *    |___|___|_____|
 *
 */
public class ResourceAlarmBar extends LinearLayout {

    private TextView titleView;
    private TextView messageView;
    private FontIconView iconView;
    /**
     * Passed to TextView.setTextSize, which reads it in sp. The icon uses one more, so it is 13
     * sp.
     */
    private int textSize = 12;

    /**
     * Field initializers run before the constructor body, so initViews already sees these
     * defaults.
     */
    private int textColor = ResourceUtils.getColor(2131493161);
    private String messageText = ResourceUtils.getString(2131166439);
    private String titleText = ResourceUtils.getString(2131166438);
    private int iconColor = ResourceUtils.getColor(2131493006);
    private String iconText = ResourceUtils.getString(2131165955);

    /**
     * Constructs a new instance of resource alarm bar
     */
    public ResourceAlarmBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * Constructs a new instance of resource alarm bar
     */
    public ResourceAlarmBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * init views
     */
    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        titleView = createTextView();
        titleView.setText(titleText);
        titleView.setGravity(Gravity.RIGHT);
        // 35 dp is converted to pixels. A fixed width with right gravity keeps the title flush
        // against the icon however long it is.
        titleView.setWidth(QcViewUtil.dpToPx(getContext(), 35f));
        messageView = createTextView();
        messageView.setText(messageText);
        // The message gets its own color, overriding the default set in createTextView; the title
        // keeps that default.
        messageView.setTextSize(textSize);
        messageView.setTextColor(textColor);

        iconView = createIconView();

        // The order of addView sets the left-to-right order: title, icon, message.
        this.addView(titleView);
        this.addView(iconView);
        this.addView(messageView);
    }

    /**
     * create a text view of the alarm bar
     */
    private TextView createTextView() {
        // Shared defaults for both text children; callers override text, gravity and color
        // afterwards.
        LinearLayout.LayoutParams contentTextParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(2131493155));
        titleView.setTextSize(textSize);
        titleView.setSingleLine(true);
        titleView.setLayoutParams(contentTextParam);
        return titleView;
    }

    /**
     * create the icon view of the alarm bar
     */
    private FontIconView createIconView() {
        LinearLayout.LayoutParams contentTextParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins of 2 dp on the left and 3 dp on the right separate the icon from both labels.
        contentTextParam.leftMargin = QcViewUtil.dpToPx(getContext(), 2f);
        contentTextParam.rightMargin = QcViewUtil.dpToPx(getContext(), 3f);
        FontIconView iconView = new FontIconView(getContext());
        iconView.setText(iconText);
        iconView.setTextColor(iconColor);
        iconView.setTextSize(textSize + 1);
        iconView.setLayoutParams(contentTextParam);
        return iconView;
    }

    /**
     * set alarmBar icon
     *
     * @param icon icon text
     */
    public void setAlarmIcon(String icon) {
        iconView.setText(icon);
    }

    /**
     * set alarmbar textview and textColor
     *
     * @param textColor message color
     * @param text      message text
     */
    public void setStatueTitleColor(int textColor, String text) {
        // The color is stored in the field as well as applied, but only the message view changes;
        // the title is untouched.
        this.textColor = textColor;
        messageView.setTextColor(textColor);
        messageView.setText(text);
    }
}

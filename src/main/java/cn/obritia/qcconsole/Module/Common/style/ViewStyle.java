/*
 * Plain holder of list display settings that views read from its public fields. The constructor
 * fills colors, background id and title from app resources, while text sizes, row height, default
 * title and key text keep their literal defaults.
 */
package cn.obritia.qcconsole.Module.Common.style;

import android.content.Context;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

public class ViewStyle {

    public ViewStyle(Context cx) {
        context = cx;
        titleColor = ResourceUtils.getColor(R.color.textBlack);
        contentColor = ResourceUtils.getColor(R.color.textdefault);
        hintColor = ResourceUtils.getColor(R.color.textHintColor);
        subtitleColor = ResourceUtils.getColor(R.color.textdefault);
        backgroundResId = R.dimen.relation_icon_text_size;
        title = ResourceUtils.getString(R.string.name);
    }

    /**
     * Sizes and rowHeight are bare numbers; their unit is left to the views that apply them.
     */
    public int smallTextSize = 11;
    public int largeTextSize = 12;
    public int titleColor = 0;
    public int rowHeight = 70;
    public int contentColor = 0;
    public int hintColor = 0;
    public int subtitleColor = 0;
    public int backgroundResId = 0;

    public CharSequence title = "";//Name
    public CharSequence defaultTitle = "计算资源网络";
    public CharSequence keyText = "i-Indlxi293dx";

    private Context context;
}

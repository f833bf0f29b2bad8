/*
 * Builds a single form view from a JSON option whose "type" picks a read-only text view or an
 * editable floating-label field; any other type gets an empty View. Text comes from the option's
 * "value", "title" and "tip_value" fields, and titles and tips pass through
 * ResourceUtils.translate. The edit field is tagged with the option's "id", which gives callers a
 * key for that field.
 */
package cn.obritia.qcconsole.Module.Common.iservice.view.impl;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.iservice.view.ViewFactory;
import cn.obritia.qcconsole.Module.Common.iservice.operator.ItemActionListener;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONObject;

public class SimpleViewFactory implements ViewFactory {
    
    private FloatingLabelEditText createTextField(Context context, JSONObject option) {
        String value = JsonHelper.getStringOrEmpty(option, "value");
        String id = JsonHelper.getStringOrEmpty(option, "id");
        String title = JsonHelper.getStringOrEmpty(option, "title");
        String tip = JsonHelper.getStringOrEmpty(option, "tip_value");
        
        title = ResourceUtils.translate(title);
        tip = ResourceUtils.translate(tip);
        
        if (!TextFormatUtil.isEmpty(tip)) {
            // A non-empty tip is appended to the title after the translated "connect_info" text,
            // so both appear in the floating label.
            title += ResourceUtils.translate("connect_info") + tip;
        }
        
        FloatingLabelEditText field = new FloatingLabelEditText(context);
        int paddingPx = ResourceUtils.getDimensionPixelSize(R.dimen.x3);
        field.setTag(id);
        field.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        field.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        field.setLabelText(title);
        field.setLabelColor(ResourceUtils.getColor(R.color.colorAccent));
        field.getInputWidget().setText(value);
        return field;
    }
    
    private TextView createTextView(Context context, JSONObject option) {
        String value = JsonHelper.getStringOrEmpty(option, "value");
        TextView textView = new TextView(context);
        textView.setTextColor(ResourceUtils.getColor(R.color.iservice_text));
        textView.setTextSize(13);
        int paddingPx = ResourceUtils.getDimensionPixelSize(R.dimen.x3);
        textView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // HTML markup in the value is rendered to plain text, so the length check below counts
        // characters after tags are removed.
        value = Html.fromHtml(value).toString();
        textView.setText(value);
        
        // long texts get a fixed height and become scrollable
        if(value != null && value.length() > 200) {
            textView.setMovementMethod(new ScrollingMovementMethod());
            // setHeight takes pixels, so 600 is not scaled by screen density.
            textView.setHeight(600);
        }
        
        return textView;
    }
    
    @Override
    public View createView(final Context context, JSONObject option, ItemActionListener listener) {
        String type = JsonHelper.getStringOrEmpty(option, "type");

        if("textview".equals(type)) {
            return createTextView(context, option);
        } else if("textfield".equals(type)) {
            return createTextField(context, option);
        }
        
        // Unknown or missing types return a blank View, so callers never receive null.
        return new View(context);
    }
}

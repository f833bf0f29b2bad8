/*
 * Edits a single configuration parameter. loadParameter takes the stored parameter definition and
 * uses the rules for the "parameter_type" extra to read its name, current value, value type and
 * range text into the views. confirmValue checks the typed value against the range. It then
 * finishes with result 10 and the saveValue and saveName extras, or with result 1 when the value
 * is unchanged. onCreate calls createResourceReceiver before loadParameter because loadParameter
 * writes into the views that it finds.
 */
package cn.obritia.qcconsole.Module.Common.widget.activity;

import android.text.InputType;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseCompatActivity;
import cn.obritia.qcconsole.SDK.Utils.BuzConfigHelper;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;
import cn.obritia.qcconsole.cache.Constants;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONObject;

/**
 * 多种参数修改
 */
public class ResourceParameterEditActivity extends BaseCompatActivity {
    private FloatingLabelEditText inputField = null;
    private TextView labelView = null;

    private JSONObject nameRule = null;
    private JSONObject valueRule = null;
    private JSONObject rangeRule = null;
    private JSONObject valueTypeRule = null;
    private JSONObject parameterDefinition = null;
    private String rangeText;
    private String paramName;
    private String valueType;
    private String originalValue;

    private String parameterType;

    /**
     * is_min true requires input to be at least the bound, and false requires at most. For
     * example, "5" against the minimum "1" passes. A non-integer throws NumberFormatException,
     * which confirmValue catches.
     */
    private boolean checkIntRange(String input, String setup_point, boolean is_min) {
        String inputText = input;
        String setup = setup_point;
        int inputValue = Integer.parseInt(inputText);
        int boundValue = Integer.parseInt(setup);

        return is_min ? inputValue >= boundValue : inputValue <= boundValue;
    }

    /**
     * The input and the bound are both parsed as floats, so a non-numeric one
     * throws and lands in confirmValue's catch.
     */
    private boolean checkFloatRange(String input, String setup_point, boolean is_min) {
        String inputText = input;
        String setup = setup_point;
        Float inputValue = Float.parseFloat(inputText);
        Float boundValue = Float.parseFloat(setup);
        return is_min ? inputValue >= boundValue : inputValue <= boundValue;
    }

    /**
     * Finds the input and unit views and turns the title button into a visible save button.
     */
    private void createResourceReceiver() {
        inputField = (FloatingLabelEditText) findViewById(R.id.fl_inpur_field);
        labelView = (TextView) findViewById(R.id.tv_unit_label);

        TextView titleView = (TextView) findViewById(R.id.title_text_view);
        titleView.setText(R.string.input_param_vaue);
        TextView rightBtn = (TextView) findViewById(R.id.title_text_button);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.cttext_save);
        rightBtn.setOnClickListener(new ResourceParameterSaveClickListener(this));
    }

    final void confirmValue() {
        // When the range text is empty or its first '-' is at index 0, saving does nothing and the
        // screen stays open.
        if (!TextFormatUtil.isEmpty(rangeText) && rangeText.indexOf("-") > 0) {
            // "1-100" splits into ["1", "100"] and checks both ends. "10-" gives ["10"], because
            // trailing empties are dropped, and only the minimum is checked.
            String[] a_item = rangeText.split("-");
            String input = "" + this.inputField.getInputWidget().getText();
            // An unchanged value returns result 1 with no range check.
            if (!TextFormatUtil.isEmpty(originalValue) && originalValue.equals(input)) {
                setResult(1);
                finish();
            } else {
                try {
                    // The message is built before the checks, so each failed check shows the same
                    // text.
                    String message = String.format(ResourceUtils.translate("invalid_config_value_format"), paramName, input, rangeText);
                    if (a_item.length > 1) {
                        // Any type other than "int" is compared as a float.
                        if ("int".equals(valueType)) {
                            // min 判断 minValue
                            if (!this.checkIntRange(input, a_item[0], true) || !this.checkIntRange(input, a_item[1], false)) {
                                CommonUtils.showToast(this.getActivity(), Toast.LENGTH_SHORT, message, 1);
                                return;
                            }
                        } else {
                            if (!this.checkFloatRange(input, a_item[0], true) || !this.checkFloatRange(input, a_item[1], false)) {
                                CommonUtils.showToast(this.getActivity(), Toast.LENGTH_SHORT, message, 1);
                                return;
                            }
                        }
                    } else if (a_item.length == 1) {
                        if ("int".equals(valueType)) {
                            if (!this.checkIntRange(input, a_item[0], true)) {
                                CommonUtils.showToast(this.getActivity(), Toast.LENGTH_SHORT, message, 1);
                                return;
                            }
                        } else {
                            if (!this.checkFloatRange(input, a_item[0], true)) {
                                CommonUtils.showToast(this.getActivity(), Toast.LENGTH_SHORT, message, 1);
                                return;
                            }
                        }
                    }
                    Intent ame = new Intent();
                    ame.putExtra("saveValue", input);
                    ame.putExtra("saveName", paramName);
                    // Result 10 carries the new value and the parameter name back to the caller.
                    this.setResult(10, ame);
                    this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Number parsing or formatting failures end here with a generic parameter
                    // error, and the screen stays open.
                    CommonUtils.showToast(this.getActivity(), Toast.LENGTH_SHORT, ResourceUtils.translate("parameter_error"), 1);
                }
            }
        }
    }

    private void loadParameter() {
        this.parameterType = getIntent().getStringExtra("parameter_type");
        nameRule = BuzConfigHelper.getFetchRule(parameterType, "get_parameter_name_rule");
        valueRule = BuzConfigHelper.getFetchRule(parameterType, "get_parameter_value_rule");
        rangeRule = BuzConfigHelper.getFetchRule(parameterType, "get_resources_range_rule");
        valueTypeRule = BuzConfigHelper.getFetchRule(parameterType, "get_resources_value_type_rule");
        // The definition must already be stored under Constants.JSON_DATA + "parameter" before
        // this screen opens.
        parameterDefinition = (JSONObject) JsonHelper.takeStored(Constants.JSON_DATA + "parameter");
        // Concatenating with "" turns a null column into the text "null".
        paramName = "" + JsonHelper.resolveColumn(parameterDefinition, nameRule, -1);
        // originalValue keeps the loaded value so that confirmValue can detect "no change".
        String value = originalValue = "" + JsonHelper.resolveColumn(parameterDefinition, valueRule, -1);
        valueType = "" + JsonHelper.resolveColumn(parameterDefinition, valueTypeRule, -1);
        rangeText = "" + JsonHelper.resolveColumn(parameterDefinition, rangeRule, -1);
        // Only "int" gets a signed numeric keyboard. Other types keep the layout's input type.
        if ("int".equals(valueType)) {
            inputField.setInputWidgetInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        this.inputField.setLabelText(String.format(ResourceUtils.translate("parameter_range_tip"), rangeText));
        this.inputField.getInputWidget().setText(value);
        labelView.setText(paramName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_resource_bandwidth_modify_layout);
        createResourceReceiver();
        loadParameter();
    }
}

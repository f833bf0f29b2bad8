/*
 * Chooses how to edit a tapped parameter row, reading its allowed range and value type through the
 * fragment's rules.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

import org.json.JSONObject;

class ResourceParameterItemClickListener implements AdapterView.OnItemClickListener {
    private final ResourceParameterFragment fragment;
    ResourceParameterItemClickListener(ResourceParameterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject data = (JSONObject) fragment.items.get(position);
        String range = ""+JsonHelper.resolveColumn(data, fragment.resourceRangeRule, -1),
                tMode = ""+JsonHelper.resolveColumn(data, fragment.valueTypeRule, -1);
        // Non-string values go to editParameter unless the range is a comma list without a dash.
        // For example, type integer with range 1-65535 is edited directly, while range on,off
        // opens the choice dialog for any type. A string type whose range is not such a list
        // matches neither branch, so the tap does nothing.
        if(!"string".equalsIgnoreCase(tMode) && (TextFormatUtil.isEmpty(range)
                || range.indexOf(",") <= 0 || range.indexOf("-") != -1))
            fragment.editParameter(data);
        else if(range.indexOf(",") > 0 && range.indexOf("-") == -1){
            // A comma separated range without '-' is offered as a list of choices
            String key = ""+JsonHelper.resolveColumn(data, fragment.parameterNameRule, -1),
                    selected = ""+JsonHelper.resolveColumn(data, fragment.parameterValueRule, -1);
            fragment.showChoiceDialog(range, selected, key);
        }
    }
}

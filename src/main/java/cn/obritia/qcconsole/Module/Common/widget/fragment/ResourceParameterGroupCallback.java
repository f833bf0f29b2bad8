/*
 * Handles the response to a parameter group lookup for one resource type and id. On code 0 with a
 * non-empty array under fragment.ruleKey, the first object goes to OperatorController to run the
 * operator for fragment.resourceKey. Otherwise the loading view is hidden, the parameters reload
 * and an OK dialog reports the failure.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import cn.obritia.qcconsole.Module.Common.controller.OperatorController;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ResourceParameterGroupCallback implements JsonCallback {
    private final ResourceParameterFragment fragment;
    private final String type, id;
    ResourceParameterGroupCallback(ResourceParameterFragment fragment, String type, String id) {
        this.fragment = fragment;
        this.type = type;
        this.id = id;
    }
    @Override
    public void onResult(int i, JSONObject r) {
        if(0 == i) {
            JSONArray array = JsonHelper.getJsonArrayField(r, fragment.ruleKey);
            if (array != null && array.length() > 0) {
                JSONObject data = JsonHelper.getJsonObjectAt(array, 0);
                // Only the first group in the array is used, and the fragment itself is passed as
                // the last argument.
                OperatorController.getInstance().executeOperator(fragment.resourceKey, type, id, fragment.getActivity(), data, fragment);
            }else {
                // An empty or missing array counts as an error even though the call succeeded, so
                // the translated parameter_group_error text is shown instead of a server message.
                QcViewUtil.showAnimatedView(fragment.getContainerLayout(), false, ResourceUtils.getString(2131165825), false);
                fragment.loadParameters();
                QcViewUtil.showOkDialog(ResourceUtils.translate("parameter_group_error"), fragment.getActivity());
            }
        }else{
            QcViewUtil.showAnimatedView(fragment.getContainerLayout(), false, ResourceUtils.getString(2131165825), false);
            fragment.loadParameters();
            // On a failed call, the dialog shows the response's message field.
            QcViewUtil.showOkDialog(CommonUtils.getJsonString(r, "message"), fragment.getActivity());
        }
    }
}

/*
 * Applies a server-side attachment delete to the preview screen. On success it drops the page and
 * its JSON at the same index, marks the activity as changed and refreshes the pager. On failure it
 * shows the server message. The position is fixed when the request is made.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.widget.Toast;

import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

class AttachRemoveCallback implements JsonCallback{
    final PreviewTicketAttachActivity activity;
    final int position;
    AttachRemoveCallback(final PreviewTicketAttachActivity a, final int p) {
        activity = a;
        position = p;
    }

    @Override
    public void onResult(int statusCode, JSONObject jsonObject) {
        if(statusCode == ReturnCodes.SUCCESS) {
            // A stale index is ignored. Both lists stay untouched and no success toast is shown.
            if(activity.pages == null || activity.pages.size() <= position) {
                // nothing
            } else {
                activity.deleted = true;
                // pages and attaches lose the same index, so the two lists stay aligned with pager
                // positions.
                activity.pages.remove(position);
                activity.attaches.remove(position);
                activity.pager.getAdapter().notifyDataSetChanged();

                CommonUtils.showToast(activity.getActivity(), statusCode,
                              ResourceUtils.getString(R.string.toastAttachRemoved), Toast.LENGTH_SHORT);
            }
        } else {
            CommonUtils.showToast(activity.getActivity(), statusCode,
                          JsonHelper.getStringOrEmpty(jsonObject, "message"), Toast.LENGTH_LONG);
        }

        // Runs after every branch, so the loading dialog closes on success, on failure and on a
        // skipped index.
        LoadingDialogUtil.dismissLoading();
    }
}

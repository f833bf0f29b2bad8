/*
 * Handles one page of relation data for RelationDetailInfoFragment. On success it lets the
 * fragment process the response, appends the cached page to the displayed buffer and advances the
 * paging offset; on failure it shows the response's message.
 */
package cn.obritia.qcconsole.Module.Common.widget.fragment;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;

class RelationDetailResponseCallback implements JsonCallback {
    final RelationDetailInfoFragment fragment;

    RelationDetailResponseCallback(RelationDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int statusCode, JSONObject response) {
        if (statusCode == ReturnCodes.SUCCESS) {
            if (this.fragment.itemBuffer == null) {
                this.fragment.itemBuffer = new ArrayList<Object>();
            }
            if (this.fragment.itemCache == null) {
                this.fragment.itemCache = new ArrayList<Object>();
            }
            // onHeaderLoaded runs before the copy, so itemBuffer receives whatever itemCache holds
            // after the fragment has processed this response.
            this.fragment.onHeaderLoaded(response);
            this.fragment.itemBuffer.addAll(this.fragment.itemCache);
            this.fragment.secondaryAdapter.notifyDataSetChanged();
            // pageIndex advances by item count, not by pages: from 20 with 10 cached items it
            // becomes 30.
            this.fragment.pageIndex += this.fragment.itemCache.size();
        } else {
            CommonUtils.showToast(this.fragment.getContext(), statusCode,
                    CommonUtils.getJsonString(response, "message"), Toast.LENGTH_LONG);
        }
        // Runs on both outcomes, so the pull indicator and the loading dialog are closed whether
        // the call succeeded or failed.
        this.fragment.pullToRefreshView.onRefreshComplete();
        LoadingDialogUtil.dismissLoading();
    }
}

/*
 * Handles one page of shared-resource results. It ends the fragment's loading state, then either
 * appends the returned items or shows a long toast with the response's message. On success the
 * paging offset advances by the number of items actually added. If the offset is still zero
 * afterwards, a placeholder item of type "50" is appended so the adapter draws a no-data card.
 */
package cn.obritia.qcconsole.Module.Home;

import android.widget.Toast;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import org.json.JSONObject;

class SharedResourceListCallback implements JsonCallback {
	private final SharedResourceAllOverviewFragment fragment;

    SharedResourceListCallback(SharedResourceAllOverviewFragment sharedResourceAllOverviewFragment) {
        this.fragment = sharedResourceAllOverviewFragment;
    }

    @Override
    public void onResult(int i, JSONObject jsonobject) {
        fragment.onLoadFinished();
        if (i == ReturnCodes.SUCCESS) {
            int j = fragment.items.size();
            fragment.appendItems(jsonobject);
            // With 10 items before and 15 after appendItems, the offset grows by 5.
            fragment.offset = fragment.offset + fragment.items.size() - j;
        } else {
            CommonUtils.showToast(fragment.getActivity(), i, CommonUtils.getJsonString(jsonobject, "message"), Toast.LENGTH_LONG);
        }
        if (fragment.offset == 0) {
            JSONObject emptyItem = new JSONObject();
            JsonHelper.putJsonQuietly(emptyItem, "empty_desc", ResourceUtils.getString(R.string.no_data));
            JsonHelper.putJsonQuietly(emptyItem, "lstitem_type", "50");
            fragment.items.add(emptyItem);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

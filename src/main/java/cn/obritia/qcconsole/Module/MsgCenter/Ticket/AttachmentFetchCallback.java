/*
 * Collects the replies to the per-attachment fetches started by PreviewAttachClickListener. Each
 * reply goes into its own slot of the activity's pendingPhotos, and the preview opens once the
 * last reply arrives. activity.replyIndex works as a countdown of outstanding fetches, shared by
 * all callbacks from one click.
 */
package cn.obritia.qcconsole.Module.MsgCenter.Ticket;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.obritia.qcconsole.Module.Common.widget.dailog.LoadingDialogUtil;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ReturnCodes;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

class AttachmentFetchCallback implements JsonCallback{
    final PreviewAttachClickListener parent;
    final int position;
    AttachmentFetchCallback(final PreviewAttachClickListener p,
                            final int i) {
        parent = p;
        position = i;
    }

    @Override
    public void onResult(int statusCode, JSONObject jsonObject) {
        final JSONArray attaches;
        if(statusCode == ReturnCodes.SUCCESS) {
            attaches = JsonHelper.getJsonArrayField(jsonObject, "attachment_set");
        } else {
            CommonUtils.showMessageToast(jsonObject);
            attaches = null;
        }

        // Writing by index keeps the list in attachment order, whatever order the replies come
        // back in. On failure the slot gets whatever getJsonObjectAt returns for a null array.
        parent.activity.pendingPhotos.set(position,
                                          JsonHelper.getJsonObjectAt(attaches,0));

        parent.activity.replyIndex --;
        // With 3 fetches the count goes 3, 2, 1, 0, and only the last reply to arrive stores the
        // list and opens the preview.
        if(parent.activity.replyIndex == 0) {
            LoadingDialogUtil.dismissLoading();
            JsonHelper.putStored("attaches", parent.activity.pendingPhotos);

            final Intent intent = new Intent(parent.activity.getActivity(),
                                             PreviewTicketAttachActivity.class);
            // The starting page is the clicked attachment's index, held by the listener, not the
            // index of this reply.
            intent.putExtra("begin_position", parent.position);
            parent.activity.startActivityForResult(intent, 1000);
        }
    }
}

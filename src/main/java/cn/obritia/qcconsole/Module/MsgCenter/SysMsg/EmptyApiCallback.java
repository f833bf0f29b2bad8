/*
 * Receives the result of the mark-read request sent by NotificationListFragment.markRead and
 * discards both the code and the response, so marking posts read has no visible outcome of its
 * own.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;

import org.json.JSONObject;

class EmptyApiCallback implements JsonCallback {

    final NotificationListFragment f;


    EmptyApiCallback(NotificationListFragment fragment) {
        this.f = fragment;
    }


    @Override
    public void onResult(int code, JSONObject jo) {

    }
}

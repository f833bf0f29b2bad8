package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks;

import org.json.JSONObject;

class EmptyApiCallback implements ApiCallbacks.JsonCallback {

    final NotificationListFragment f;


    EmptyApiCallback(NotificationListFragment fragment) {
        this.f = fragment;
    }


    @Override
    public void onResult(int code, JSONObject jo) {

    }
}

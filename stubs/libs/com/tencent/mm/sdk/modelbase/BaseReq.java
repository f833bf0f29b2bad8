// Stand-in for the WeChat SDK (a payment service that no registry serves): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

// Stand-in for the WeChat SDK's BaseReq, written from the app's callers (Pay/wechat/WechatPaymentTask, wxapi/WXPayEntryActivity);
// not the vendor's code.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat; getType() names the command. */
public abstract class BaseReq {
    public abstract int getType();
}

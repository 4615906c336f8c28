// Stand-in for the WeChat SDK's BaseResp, written from the app's callers (wxapi/WXPayEntryActivity); not the vendor's code.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 is success, -2 the user cancelled. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}

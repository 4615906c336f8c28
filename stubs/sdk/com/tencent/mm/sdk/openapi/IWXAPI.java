// Stand-in for the WeChat SDK's IWXAPI, written from the app's callers (Pay/wechat/WechatPaymentTask,
// wxapi/WXPayEntryActivity); not the vendor's code.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Hands the request to WeChat; its answer comes back later through the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Decodes an intent WeChat sent to an entry activity and calls the handler; false when it is not such an intent. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

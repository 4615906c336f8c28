// Stand-in for the WeChat SDK's WXAPIFactory and its IWXAPI, written from the app's callers (Pay/wechat/WechatPaymentTask,
// wxapi/WXPayEntryActivity); not the vendor's code. There is no WeChat client here, so no request can be carried out:
// sendReq answers every request as the user cancelling it (errCode -2), delivered the way WeChat delivers answers,
// by starting the app's <package>.wxapi.WXPayEntryActivity (pay requests) with an intent that handleIntent decodes.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wxapi.resp.type";
    private static final String EXTRA_ERR_CODE = "wxapi.resp.errCode";
    private static final String EXTRA_ERR_STR = "wxapi.resp.errStr";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (context == null || req.getType() != PayReq.TYPE) {
                    return false;
                }
                String pkg = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, -2)
                        .putExtra(EXTRA_ERR_STR, "WeChat is not installed; the request was cancelled");
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                    return false;
                }
                BaseResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

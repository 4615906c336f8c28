// Stand-in for the WeChat SDK's PayResp, written from the app's callers (wxapi/WXPayEntryActivity receives it); not the
// vendor's code.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}

package com.dalvevia.guanguan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Pay.wechat.WechatPayment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat starts this screen with the answer to a pay request. The result goes to PayManager as event 7, whose obj is
 * null only when the payment was made.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, WechatPayment.APP_ID).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new EventMessageItem(EventMessageItem.MESSAGE_ID_PAY_RESULT, resp.errCode == 0 ? null : "支付失败"));
        finish();
    }
}

/*
 * Obtains the prepay id for a signed order off the calling thread, then signs a payment request
 * and sends it to the WeChat app for the top activity; only the failure case is reported through
 * the owner here.
 */
package com.dalvevia.guanguan.Pay.wechat;

import android.text.TextUtils;

import com.dalvevia.guanguan.util.ActivityStack;
import com.dalvevia.guanguan.util.DesCipher;
import com.dalvevia.guanguan.util.SignUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class WechatPaymentTask implements Runnable {
	final WechatPayment owner;
	final WechatOrder order;

	WechatPaymentTask(WechatPayment owner, WechatOrder order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public void run() {
		String prepayId = owner.requestPrepayId(order);

		if (TextUtils.isEmpty(prepayId)) {
			owner.notifyResult(false, "支付失败");
		} else {
			PayReq req = new PayReq();
			req.appId = order.appId;
			req.partnerId = order.mchId;
			req.prepayId = prepayId;
			req.packageValue = "Sign=WXPay";
			req.nonceStr = order.nonceStr;
			// Whole seconds since the epoch; integer division drops the milliseconds, so
			// 1234567890 ms becomes 1234567.
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

			String sign = "";
			StringBuffer sb = new StringBuffer();
			// This second signature covers a different set of fields, again in ascending key
			// order, and uses the same decrypted key as the order sign.
			sb.append("appid=" + order.appId + "&");
			sb.append("noncestr=" + order.nonceStr + "&");
			sb.append("package=" + req.packageValue + "&");
			sb.append("partnerid=" + order.mchId + "&");
			sb.append("prepayid=" + req.prepayId + "&");
			sb.append("timestamp=" + req.timeStamp);
			sign = SignUtil.md5Hex(sb.toString() + "&key=" + DesCipher.decryptQuietly("OlGIXBE90WIcmImhpYqEeChoCXLBmN9ev/0hqeWpSjqnZbq25ZTMBQ==", WechatPayment.cryptKey)).toUpperCase();
			req.sign = sign;

			WXAPIFactory.createWXAPI(ActivityStack.getInstance().getTopActivity(), order.appId).sendReq(req);
		}
	}
}

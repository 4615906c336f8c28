package com.dalvevia.guanguan.Pay.wechat;

import android.text.TextUtils;

import com.dalvevia.guanguan.util.ActivityStack;
import com.dalvevia.guanguan.util.DesCipher;
import com.dalvevia.guanguan.util.SignUtil;
import com.tencent.b.b.h.e;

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
			com.tencent.b.b.g.a req = new com.tencent.b.b.g.a();
			req.c = order.appId;
			req.d = order.mchId;
			req.e = prepayId;
			req.h = "Sign=WXPay";
			req.f = order.nonceStr;
			req.g = String.valueOf(System.currentTimeMillis() / 1000);

			String sign = "";
			StringBuffer sb = new StringBuffer();
			sb.append("appid=" + order.appId + "&");
			sb.append("noncestr=" + order.nonceStr + "&");
			sb.append("package=" + req.h + "&");
			sb.append("partnerid=" + order.mchId + "&");
			sb.append("prepayid=" + req.e + "&");
			sb.append("timestamp=" + req.g);
			sign = SignUtil.md5Hex(sb.toString() + "&key=" + DesCipher.decryptQuietly("OlGIXBE90WIcmImhpYqEeChoCXLBmN9ev/0hqeWpSjqnZbq25ZTMBQ==", WechatPayment.cryptKey)).toUpperCase();
			req.i = sign;

			e.a(ActivityStack.getInstance().getTopActivity(), order.appId).a(req);
		}
	}
}

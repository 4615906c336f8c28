/*
 * Sends a payment to Alipay or WeChat, chosen by pay type, and keeps the caller's listener so that
 * a payment-result event arriving later on the EventBus can be reported to it. The same listener
 * is also handed to the payment object, which may report through it directly.
 */
package com.dalvevia.guanguan.Pay;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Pay.alipay.AlipayPayment;
import com.dalvevia.guanguan.Pay.wechat.WechatPayment;

import de.greenrobot.event.EventBus;

public class PayManager {
	private static PayManager instance = new PayManager();
	private PaymentListener currentListener;
	
	private PayManager() {
		// Registering here lets onEvent receive EventMessageItem posts for as long as the
		// singleton exists.
		EventBus.getDefault().register(this);
	}
	public static PayManager getInstance() {
		return instance;
	}
	
	/*EventBus接收支付结果消息(id为7), obj为空表示成功*/
	public void onEvent(EventMessageItem item) {
		if (item != null && item.id == 7 && currentListener != null) {
			if(item.obj==null){
				currentListener.onPaymentComplete(true,null);
			} else {
				currentListener.onPaymentComplete(false,"支付失败");
			}
		}
	}

	public void pay(GlobalConfig.ORDER_PAY_TYPE payType, String subject, String body, String outTradeNo, float amount, String notifyUrl, PaymentListener listener) {
		// Each call replaces the stored listener, so a later event reaches only the listener of
		// the most recent pay call.
		currentListener = listener;

		if (payType == GlobalConfig.ORDER_PAY_TYPE.ALI) {
			new AlipayPayment(subject, body, outTradeNo, notifyUrl, amount, listener).pay();
		} else {
			new WechatPayment(subject, body, outTradeNo, notifyUrl, amount, listener).pay();
		}
	}
}

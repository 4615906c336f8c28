/*
 * Runs the Alipay SDK payment for a prepared order string against the top activity and reports
 * success or failure once to the owning AlipayPayment.
 */
package com.dalvevia.guanguan.Pay.alipay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalvevia.guanguan.util.ActivityStack;

class AlipayPaymentTask implements Runnable {
	final AlipayPayment owner;
	final String orderInfo;

	AlipayPaymentTask(AlipayPayment owner, String orderInfo) {
		this.owner = owner;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		boolean result = false;
		String errorMessage = "支付失败";

		PayTask task = new PayTask(ActivityStack.getInstance().getTopActivity());
		// When this check is false, nothing is paid and the default failure is reported.
		if (task.checkAccountIfExist()) {
			String infoResp = task.pay(orderInfo);
			AlipayResult resp = new AlipayResult(infoResp);
			String resultStatus = resp.getResultStatus();
			// 状态码9000时再检查返回内容中的success=true
			if ("9000".equals(resultStatus)) {
				if (!TextUtils.isEmpty(resp.getResult())) {
					for (String info : resp.getResult().split("&")) {
						// For example, a segment success="true" matches.
						if (info.startsWith("success") && info.contains("true")) {
							result = true;
							break;
						}
					}
				}
			}
		}

		owner.notifyResult(result, result ? null : errorMessage);
	}
}

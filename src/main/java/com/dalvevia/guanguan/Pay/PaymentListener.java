package com.dalvevia.guanguan.Pay;

public interface PaymentListener {
	/**
	 * 支付完成返回结果
	 * 
	 * @param success 是否成功
	 * @param msg 错误信息
	 */
	public void onPaymentComplete(boolean success, String msg);
}

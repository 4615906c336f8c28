/*
 * Builds an Alipay order string from the order details, signs it, and hands it to a background
 * task that runs the payment and reports back through notifyResult. pay fills the key="value"
 * fields and computes an RSA signature over exactly that text. It then URL-encodes the signature,
 * appends it with the sign type and starts a new thread. The partner, seller and private-key
 * values are stored encrypted and are decrypted with cryptKey when they are used.
 */
package com.dalvevia.guanguan.Pay.alipay;

import com.dalvevia.guanguan.Pay.PaymentListener;
import com.dalvevia.guanguan.util.DeviceInfo;
import com.dalvevia.guanguan.util.DesCipher;
import com.dalvevia.guanguan.util.SignUtil;

import java.net.URLEncoder;

public class AlipayPayment {
	private String subject, body, outTradeNo, notifyUrl;
	private float amount;
	private PaymentListener listener;

	public AlipayPayment(String subject, String body, String outTradeNo, String notifyUrl, float amount, PaymentListener listener) {
		this.subject = subject;
		this.body = body;
		this.outTradeNo = outTradeNo;
		this.notifyUrl = notifyUrl;
		this.amount = amount;
		this.listener = listener;
	}

	private String buildOrderString(String subject, String body, String amount, String outTradeNo, String notifyUrl) {
		String orderInfo = "partner=" + '"' + DesCipher.decryptQuietly("AAc7MKwsdm6ULFMFibdfaqdlurbllMwF", cryptKey) + '"';
		orderInfo += "&seller_id=" + '"' + DesCipher.decryptQuietly("FOo6w6pTWbEsF035CzBDXAz7NZ54yEA4", cryptKey) + '"';
		orderInfo += "&out_trade_no=" + '"' + outTradeNo + '"';
		orderInfo += "&subject=" + '"' + subject + '"';
		orderInfo += "&body=" + '"' + body + '"';
		// amount arrives as String.valueOf(float), so 12.5f is sent as 12.5 and 10f as 10.0.
		orderInfo += "&total_fee=" + '"' + amount + '"';
		orderInfo += "&notify_url=" + '"' + notifyUrl + '"';

		orderInfo += "&service=" + '"' + "mobile.securitypay.pay" + '"';
		orderInfo += "&payment_type=" + '"' + "1" + '"';
		orderInfo += "&_input_charset=" + '"' + "utf-8" + '"';
		orderInfo += "&it_b_pay=" + '"' + "30m" + '"';
		return orderInfo;
	}

	final void notifyResult(boolean result, String errMessage) {
		if (listener != null) {
			listener.onPaymentComplete(result, errMessage);
		}
	}

	private static final String cryptKey = DeviceInfo.getPackageName2();

	public void pay() {
		String orderInfo = buildOrderString(subject, body, String.valueOf(amount), outTradeNo, notifyUrl);
		// The signature covers orderInfo as built so far; the sign and sign_type fields appended
		// below are not part of the signed text.
		String sign = SignUtil.signSha1Rsa(orderInfo, DesCipher.decryptQuietly("a2j9GRs3QSeFAVPeiUPPmRl1gcF1xfqP+ThL2z98qCVwhue0hM/N38YhkBFMzlTUk7KPP/Vs+93oUa5xULp5jIJKkXD298xRZRCs+4RwXp2YuTOqxzYr+Cv8fKq3N9FO4V0mi8D1m1f5Z6x44OEA3fEjcaJZDkiGCVJ1yyhmAPB0cqv7kCU4LaOrOeUREeBGsCbn0HqmJEnm5wgiqAxjo0ojhXTr7Jgyqot85avC33L4EZUahJxda1GqCwMLCBA+85gX5TaZZ0prK7U3Ei3XeuSmZM4tiDP4BDZnPvT+oIneSASxtkFIfw8gWH76/xld+Fo1zBS+y4LNyko5D7iyi6B7N5AXkMbpEyjSdW31ed9rJIW8588V+33kH25qJxupMN+D6TZzieGIHfXAdyc5EuMuEYjHvqDREW9YNXECS/s0BgRljdknedSMEDHSVTEq5EwsLuopDoghZqbliz5/TXqjcSEtUKi78IfMH59hnkyG4ISn0dL2ZnjGWKaGDXKSRCnZ/lBo/NzbVKDq35mcsxN6BYV9rUpNQE3RIxgnvzMS3GsLB4pEqSia3j9fQ30hTnlkG9j4EdCVTp/3C7rxi7/G+6S70rQNG5w8Gb3GoaZOJpNwdehjNB/V+BCT+KTPLFkXgx8HWeMqz/c14NqlL3rgg3ZCU59cz/JkyQVIYNBU/UbLp/zphemQeakKD+mvYWRF+h4esnBwsG2jbcEjk3vtclDAMW9tFAv+IMaTEce47fkgxiQilc011IBbz7MSLhOG+/E9tj+q3zQuHQ3XZO8YZo0jzKsZ/JOsCsCe0Ii+Szp9RtRMVLRRLjNUNKcx39iCBtDj6v8gA/QNLogWaCaWwxbX2V/qU8L1PPumjIpdxVsnSPsoRL06v5QlkNE1lNYuGROZaNzPmXSEFBXcTb2B6h1Z/aOUsN1NrnGp1TUE7RHDneVjr+8ghMI5ToXeKU93g/b/XfMRnl4P0PkYfpB3mR7IxSxWPBFTST2qo5pHmtVhIae7b8XPwH0Yvv7h7nnBM6IpYhN2qpPPPxXBaqbiy0pL6SGDKCmMrhq3ri1TLLa4nu9P4PT8YK3kMJZ54uboiRXdthU8YbBANWQQ73T76eTAbdI+7lZkSX4xdoWnZbq25ZTMBQ==", cryptKey));
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		orderInfo += "&sign=" + '"' + sign + '"' + "&" + getSignType();
		// The payment runs on its own thread and reaches the listener through notifyResult from
		// that thread, not from the caller's.
		new Thread(new AlipayPaymentTask(this, orderInfo)).start();
	}

	/**
	 * The RSA value matches the signSha1Rsa call used in pay.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}

/*
 * Prepares a signed WeChat unified order and starts WechatPaymentTask, which posts it to obtain a
 * prepay id before the app-side request is sent. pay fills and signs the order, requestPrepayId
 * does the HTTP exchange, and notifyResult forwards outcomes to the listener.
 */
package com.dalvevia.guanguan.Pay.wechat;

import com.dalvevia.guanguan.Pay.PaymentListener;
import com.dalvevia.guanguan.util.DeviceInfo;
import com.dalvevia.guanguan.util.DesCipher;
import com.dalvevia.guanguan.util.SignUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WechatPayment {
	private String body, detail, outTradeNo, notifyUrl;
	private float amount;
	private PaymentListener listener;

	/**
	 * PayManager passes its subject here as body and its body as detail.
	 */
	public WechatPayment(String body, String detail, String outTradeNo, String notifyUrl, float amount, PaymentListener listener) {
		this.body = body;
		this.detail = detail;
		this.outTradeNo = outTradeNo;
		this.notifyUrl = notifyUrl;
		this.amount = amount;
		this.listener = listener;
	}

	final String requestPrepayId(WechatOrder order) {
		String id = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("https://api.mch.weixin.qq.com/pay/unifiedorder").openConnection();

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			byte[] content = order.toXml().getBytes();
			conn.setRequestProperty("Content-length", "" + content.length);
			conn.setRequestProperty("Content-Type", "text/xml");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(content);
			outputStream.close();

			// Any status other than 200, or any exception below, leaves id null, which the task
			// treats as failure.
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String info = null;
				StringBuffer sb = new StringBuffer();

				while ((info = reader.readLine()) != null) {
					sb.append(info).append("\n");
				}
				reader.close();

				info = sb.toString();
				if (info.contains("SUCCESS") && info.contains("prepay_id")) {
					// Takes the text between the first <prepay_id> and its closing tag.
					info = info.split("<prepay_id>")[1].split("</prepay_id>")[0];
					// 去掉包裹的 <![CDATA[ 和 ]]>
					int prefix = "<![CDATA[".length(), postfix = info.length() - 3;
					// For <![CDATA[wx123]]>, which has length 17, prefix 9 and postfix 14 give
					// wx123.
					id = info.substring(prefix, postfix);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return id;
	}

	final void notifyResult(boolean result, String errMessage) {
		if (listener != null) {
			listener.onPaymentComplete(result, errMessage);
		}
	}

	/**
	 * Declared before APP_ID because static initializers run in text order; otherwise APP_ID's
	 * decrypt call would see a null key.
	 */
	static final String cryptKey = DeviceInfo.getPackageName2();
	public static final String APP_ID = DesCipher.decryptQuietly("gNKJTf7efgHcn9Y33ZvbzANqOsegOEIS", cryptKey);
	
	public void pay() {
		WechatOrder order = new WechatOrder();
		order.appId = APP_ID;
		order.mchId = DesCipher.decryptQuietly("k87d5xBVXRxcRsKfyQ4iGg==", cryptKey);
		order.body = body;
		order.detail = detail;
		order.outTradeNo = outTradeNo;
		// Multiplies by 100 and rounds, so 12.5 becomes 1250, and 0.1f, whose product is slightly
		// above 10, becomes 10.
		order.totalFee = Math.round(amount * 100);
		order.notifyUrl = notifyUrl;
		order.tradeType = "APP";
		order.spbillCreateIp = DeviceInfo.getIpAddress();
		order.generateNonceStr();

		// The hash of the sorted field text plus &key= is upper-cased and stored in the order
		// before the order is serialized to XML.
		String sign = SignUtil.md5Hex(order.toString()+"&key="+ DesCipher.decryptQuietly("OlGIXBE90WIcmImhpYqEeChoCXLBmN9ev/0hqeWpSjqnZbq25ZTMBQ==", cryptKey)).toUpperCase();
		order.sign = sign;

		new Thread(new WechatPaymentTask(this, order)).start();
	}
}

/*
 * Holds the fields of a WeChat unified order and renders them two ways: toXml for the request
 * body, and toString as the key=value text that is hashed into sign. generateNonceStr must run
 * before either, and sign must be set before toXml.
 */
package com.dalvevia.guanguan.Pay.wechat;

import com.dalvevia.guanguan.util.SignUtil;

public class WechatOrder {
    public String appId, mchId, body, detail, nonceStr, outTradeNo,
            spbillCreateIp, notifyUrl, tradeType, sign;
    public int totalFee;

    public void generateNonceStr() {
        // Math.random() * 10000 truncated to int gives 0 to 9999, for example 4821, whose hash
        // becomes the nonce.
        double d = Math.random() * 10000;
        nonceStr = SignUtil.md5Hex(String.valueOf((int) d));
    }

    // 转义XML特殊字符, null 仍输出 "null"
    private static String escapeXml(String value) {
        // The ampersand is replaced first so that the & inside the &lt; and &gt; added later is
        // not escaped again.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public String toXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<xml>");
        sb.append("<appid>" + escapeXml(appId) + "</appid>");
        sb.append("<mch_id>" + escapeXml(mchId) +"</mch_id>");
        sb.append("<nonce_str>" + escapeXml(nonceStr) + "</nonce_str>");
        sb.append("<sign>" + escapeXml(sign) + "</sign>");
        sb.append("<body>" + escapeXml(body) + "</body>");
        sb.append("<detail>" + escapeXml(detail) +"</detail>");
        sb.append("<out_trade_no>" + escapeXml(outTradeNo) + "</out_trade_no>");
        sb.append("<total_fee>" + totalFee +"</total_fee>");
        sb.append("<spbill_create_ip>" + escapeXml(spbillCreateIp) + "</spbill_create_ip>");
        sb.append("<notify_url>" + escapeXml(notifyUrl) +"</notify_url>");
        sb.append("<trade_type>" + escapeXml(tradeType) + "</trade_type>");
        sb.append("</xml>");
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Keys are in ascending name order and sign is left out, which gives the text the
        // signature is computed over; unlike in toXml, values are not escaped.
        sb.append("appid=" + appId + "&");
        sb.append("body=" + body + "&");
        sb.append("detail=" + detail +"&");
        sb.append("mch_id=" + mchId + "&");
        sb.append("nonce_str=" + nonceStr + "&");
        sb.append("notify_url=" + notifyUrl + "&");
        sb.append("out_trade_no=" + outTradeNo + "&");
        sb.append("spbill_create_ip=" + spbillCreateIp + "&");
        sb.append("total_fee=" + totalFee + "&");
        sb.append("trade_type=" + tradeType);
        return sb.toString();
    }

}

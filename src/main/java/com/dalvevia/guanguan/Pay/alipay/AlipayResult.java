/*
 * Splits the SDK answer on semicolons and keeps the brace contents of the resultStatus and result
 * parts, dropping any other part such as memo; a null or empty answer leaves both fields null.
 */
package com.dalvevia.guanguan.Pay.alipay;

import android.text.TextUtils;

/**
 * The Alipay SDK's answer, {@code resultStatus={9000};memo={...};result={...}}, split into its parts; a null answer gives nulls.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            // Tested first, since "resultStatus" also starts with "result" and would otherwise
            // fill the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Takes the text after key={ up to the last closing brace in the part.
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

/*
 * Splits the raw string on semicolons and matches each part by its key prefix. valueOf cuts off
 * the key and the equals sign, then strips the outer braces.
 */
package com.dorritro.android.app.alipay;

import android.text.TextUtils;

/**
 * Splits the raw string of PayTask.pay, "resultStatus={9000};result={...};memo={...}", into its
 * three values. Missing parts stay null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /** The text between the braces after "key=". */
    private static String valueOf(String part, String key) {
        // For "resultStatus={9000}" this leaves "{9000}"; end is 5, so "9000" is returned. A value
        // without braces is returned as it is.
        String value = part.substring(key.length() + 1);
        int end = value.lastIndexOf("}");
        return value.startsWith("{") && end > 0 ? value.substring(1, end) : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}

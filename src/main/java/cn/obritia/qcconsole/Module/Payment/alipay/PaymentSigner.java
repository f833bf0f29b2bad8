/*
 * Helpers for Alipay order strings. buildOrderInfo assembles quoted key=value order parameters
 * joined by &, and getSignTypeParam gives the matching sign type parameter. md5Sign returns the
 * lowercase hex MD5 of its text with the stored signing secret appended.
 */
package cn.obritia.qcconsole.Module.Payment.alipay;

import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import java.security.MessageDigest;

public class PaymentSigner {
    public static String getSignTypeParam() {
        return "sign_type=\"MD5\"";
    }

    // Hex MD5 of the content followed by the signing secret; null on failure
    public static final String md5Sign(String content) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String signature;
        try {
            String signInput = content + SettingManager.getInstance().getSignSecret();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII content is hashed as that
            // charset encodes it.
            digest.update(signInput.getBytes());
            byte[] hash = digest.digest();
            int length = hash.length;
            char[] hex = new char[length * 2];
            int outIndex = 0;

            // Each of the 16 digest bytes becomes two hex digits, high nibble first, for 32
            // characters; a byte of 0xAB yields a then b.
            for (int byteIndex = 0; byteIndex < length; ++byteIndex) {
                byte value = hash[byteIndex];
                hex[outIndex++] = hexDigits[value >>> 4 & 15];
                hex[outIndex++] = hexDigits[value & 15];
            }

            signature = new String(hex);
        } catch (Exception e) {
            signature = null;
        }

        return signature;
    }

    public static String buildOrderInfo(String subject, String body, String totalFee, String tradeNo) {
        // subject, totalFee and tradeNo are placed inside double quotes exactly as passed, while
        // every other field is fixed text.
        String orderInfo = "partner=\"YOUR_ALIPAY_PARTNER_ID\"" + "&seller_id=\"YOUR_ALIPAY_PARTNER_ID\"" + "&out_trade_no=\"" + tradeNo + "\"" + "&subject=\"" + subject + "\"" + "&total_fee=\"" + totalFee + "\"" + "&notify_url=\"" + "https://console.example/alipay/recharge_notify" + "\"" + "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\"" + "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"" + "&return_url=\"" + "https://console.example/alipay/recharge_return" + "\"" + "&seller_email=\"pay@merchant.example\"";
        return orderInfo;
    }
}

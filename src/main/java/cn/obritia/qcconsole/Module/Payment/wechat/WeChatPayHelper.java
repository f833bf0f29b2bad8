/*
 * Builds the two signed messages of a WeChat app payment: the unified-order XML for the payment
 * provider, and the PayReq handed to the WeChat app for a given prepay id. postJson posts a body
 * and returns the reply bytes, and decodeXml turns a reply into a map from element name to text.
 * Both messages are signed by sign over all of their other fields, and each gets its own fresh
 * nonce.
 */
package cn.obritia.qcconsole.Module.Payment.wechat;

import android.util.Xml;

import cn.obritia.qcconsole.Module.Payment.alipay.PaymentSigner;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.Utils.SettingManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The WeChat side of a recharge: the unified order sent to the payment provider, its reply, and
 * the signed pay request handed to the WeChat app. Merchant values are placeholders, as in
 * PaymentSigner.
 */
public class WeChatPayHelper {
    /**
     * This value is sent as mch_id in the order and as partnerId in the pay request.
     */
    private static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

    /** key=value pairs sorted by key, joined with "&", then "&key=" and the signing secret. */
    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by String order, so {total_fee=1, appid=a} gives
        // "appid=a&total_fee=1&key=", because the last pair's '&' comes before "key=".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=");
        String sign = PaymentSigner.md5Sign(sb.toString());
        // A null digest gives an empty sign; any other digest is uppercased.
        return sign == null ? "" : sign.toUpperCase();
    }

    private static String nonce() {
        // Returns 32 characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String buildUnifiedOrderXml(String tradeId, String totalFeeFen) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", String.valueOf(SettingManager.getInstance().getWxAppId()));
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", nonce());
        params.put("body", ResourceUtils.getString(R.string.charge_alipay_mobile_title));
        params.put("out_trade_no", tradeId);
        // totalFeeFen is passed through as text without any check.
        params.put("total_fee", totalFeeFen);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", "https://console.example/wxpay/recharge_notify");
        params.put("trade_type", "APP");
        // The sign is computed before it is put into the map, so it covers every other field but
        // not itself.
        params.put("sign", sign(params));
        StringBuilder xml = new StringBuilder("<xml>");
        // HashMap iteration gives no fixed element order. Each value is wrapped in CDATA, so
        // characters such as '<' need no escaping.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                    .append("]]></").append(entry.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /** POSTs body to url; the reply body, or null when the request fails. */
    public static byte[] postJson(String url, String body) {
        // Any exception, including a failed connection, returns null, as does a non-2xx status.
        try {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), body)).build();
            // execute blocks the calling thread until the reply arrives, and each call makes a new
            // client.
            Response response = new OkHttpClient().newCall(request).execute();
            // The whole reply body is read into memory at once.
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text of each element under the root, by element name. */
    public static Map<String, String> decodeXml(String xml) throws Exception {
        Map<String, String> result = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Depth 2 means a direct child of the root element. A repeated name keeps its last text,
        // and a child that has its own elements makes nextText throw.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                result.put(parser.getName(), parser.nextText());
            }
        }
        return result;
    }

    public static BaseReq buildPayRequest(String prepayId) {
        PayReq req = new PayReq();
        req.appId = SettingManager.getInstance().getWxAppId();
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce();
        // The timestamp is in whole seconds: 12345678 ms becomes "12345".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The fields are signed under lowercase keys such as partnerid, prepayid and noncestr, not
        // under the PayReq field names.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", String.valueOf(req.appId));
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        // sign is set only after every signed field has its final value.
        req.sign = sign(params);
        return req;
    }
}

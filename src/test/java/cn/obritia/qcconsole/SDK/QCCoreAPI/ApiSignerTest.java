/*
 * Rebuilds the expected signature independently with javax.crypto and URLEncoder and compares it
 * with ApiSigner's output for one map holding a list, an integer and a value with a space, an
 * asterisk and a tilde. The GET test parses the signed URL back into fields, checks list
 * flattening, the added auth and version fields and the percent-encoding, then recomputes the
 * HMAC. The POST test checks the returned field map the same way, with a plain Base64 signature
 * and no version field.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request signing: canonical query, HMAC-SHA256, the GET URL form and the POST form fields. */
@RunWith(RobolectricTestRunner.class)
public class ApiSignerTest {

    /**
     * URLEncoder does form encoding, so "a b*~" first becomes "a+b*%7E"; the three replacements
     * turn it into "a%20b%2A~".
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * HMAC-SHA256 keyed with the UTF-8 bytes of the secret, returned as padded standard Base64.
     */
    private static String hmac(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes("UTF-8")));
    }

    /**
     * TreeMap sorts keys by natural String order; pairs are encoded and joined by &, with none
     * before the first.
     */
    private static String canonical(Map<String, String> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(enc(e.getKey())).append("=").append(enc(e.getValue()));
        }
        return sb.toString();
    }

    private static Map<String, Object> params() {
        Map<String, Object> p = new HashMap<>();
        p.put("action", "DescribeInstances");
        // Order is kept, not sorted: the list becomes instances.1=i-b and instances.2=i-a.
        p.put("instances", new ArrayList<>(Arrays.asList("i-b", "i-a")));
        p.put("limit", 10);
        p.put("search_word", "a b*~");
        return p;
    }

    @Test
    public void getUrlCarriesSortedQueryAndHmacSignature() throws Exception {
        // The base URL ends in ?, so the query follows it directly.
        String url = ApiSigner.buildSignedGetUrl((Map) params(), "AKID", "s3cret", "sk-1", "http://h/i2/?");
        assertTrue(url.startsWith("http://h/i2/?"));
        String query = url.substring("http://h/i2/?".length());
        // lastIndexOf takes the signature as the final field; everything before it is the string
        // that was signed.
        int sigAt = query.lastIndexOf("&signature=");
        String canonicalQuery = query.substring(0, sigAt);

        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : canonicalQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            // Decoding undoes the percent-encoding, so the field checks below compare plain
            // values.
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("i-b", fields.get("instances.1"));
        assertEquals("i-a", fields.get("instances.2"));
        assertEquals("10", fields.get("limit"));
        assertEquals("AKID", fields.get("access_key_id"));
        assertEquals("sk-1", fields.get("sk"));
        assertEquals("1", fields.get("version"));
        assertEquals("HmacSHA256", fields.get("signature_method"));
        assertEquals("1", fields.get("signature_version"));
        // The timestamp is UTC in the form yyyy-MM-ddTHH:mm:ssZ.
        assertTrue(fields.get("time_stamp").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        assertTrue(canonicalQuery.contains("search_word=a%20b%2A~"));
        // Re-encoding the decoded fields in sorted order must reproduce the query exactly, which
        // checks both key order and encoding.
        assertEquals(canonical(fields), canonicalQuery);

        // The string to sign is method, newline, path /i2/, newline, canonical query; in the URL
        // the Base64 signature is form-encoded, since it can hold +, / and =.
        String expected = URLEncoder.encode(hmac("s3cret", "GET\n/i2/\n" + canonicalQuery), "UTF-8");
        assertEquals(expected, query.substring(sigAt + "&signature=".length()));
    }

    @Test
    public void postFieldsCarryPlainBase64Signature() throws Exception {
        Map<String, String> signed = ApiSigner.buildSignedPostParams((Map) params(), "AKID", "s3cret", "sk-1");
        // Removing the signature leaves exactly the fields that were signed.
        String signature = signed.remove("signature");
        assertEquals("sk-1", signed.get("sk"));
        assertEquals("AKID", signed.get("access_key_id"));
        assertEquals("i-b", signed.get("instances.1"));
        assertEquals(null, signed.get("version"));
        // The same string to sign with POST and path /i2/, though no URL is passed; here the
        // signature stays plain Base64.
        assertEquals(hmac("s3cret", "POST\n/i2/\n" + canonical(signed)), signature);
    }
}

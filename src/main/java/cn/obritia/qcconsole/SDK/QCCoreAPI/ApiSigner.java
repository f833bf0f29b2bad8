/*
 * Signs API request parameters with HMAC-SHA256 for GET and POST calls. The caller's map first
 * goes through flattenParams, which expands list and JSON-array values into numbered keys. Fixed
 * authentication fields and a fresh timestamp are then added. The keys are sorted, each key and
 * value is percent-encoded, the pairs are joined with '&', and the text "METHOD\n/i2/\n" plus that
 * query is signed with the secret. buildSignedGetUrl appends the signature to the query behind the
 * endpoint, while buildSignedPostParams stores the plain Base64 signature back into the map under
 * "signature".
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.obritia.qcconsole.SDK.Utils.JsonHelper;

/**
 * 签名助手
 *
 */
public class ApiSigner {

    /**
     * Encodes as UTF-8, then rewrites URLEncoder's form-style output: '+' becomes %20, '*' becomes
     * %2A and %7E goes back to '~'. For example, "a b*~" becomes "a%20b%2A~". A null input is
     * returned as null.
     */
    public static String urlEncode(String s) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        }

        return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20")
                .replace("*", "%2A").replace("%7E", "~");
    }

    private static String computeHmac(String key, String data) throws UnsupportedEncodingException {
        byte[] rawHmac = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKey secret = new SecretKeySpec(key.getBytes("UTF-8"),
                    mac.getAlgorithm());
            mac.init(secret);
            rawHmac = mac.doFinal(data.getBytes("UTF-8"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT ends its output with a newline, which trim removes. A 32-byte HMAC-SHA256
        // result gives 44 characters.
        String sig = android.util.Base64.encodeToString(rawHmac, android.util.Base64.DEFAULT)
                .trim();
        // The Base64 text is URL-encoded a second time because it goes straight into a query
        // string, where '+', '/' and '=' would otherwise be misread.
        sig = URLEncoder.encode(sig, "UTF-8");
        return sig;
    }

    private static String buildSignedQuery(String httpMethod, Map<String, String> query,
                                           String secretKey) {
        // The key set is copied into a list so it can be sorted. The signed text depends on this
        // order, so the same parameters always give the same string.
        List<String> keys = Arrays.asList(query.keySet().toArray(new String[]{}));
        Collections.sort(keys);
        String signedQuery = "";
        try {
            int i = 0;
            StringBuilder parameters = new StringBuilder();
            for (String key : keys) {
                String value = query.get(key);
                // i counts the pairs already written, so '&' appears only between pairs and never
                // in front of the first.
                if (i != 0) {
                    parameters.append("&");
                }
                parameters.append(urlEncode(key)).append("=").append(urlEncode(value));
                i++;
            }

            // Example: for GET with {b=2, a="x y"}, the signed text is "GET\n/i2/\na=x%20y&b=2".
            String stringToSign = String.format("%s\n/%s/\n%s", httpMethod, "i2",
                    parameters.toString());

            String signature = computeHmac(secretKey, stringToSign);

            // The signature is appended only after signing, so it is not part of the signed text.
            // The result looks like "a=x%20y&b=2&signature=...".
            signedQuery = String.format("%s&signature=%s", parameters.toString(), signature);
            return signedQuery;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedQuery;
    }

    private static String formatTimestamp(Date date) {
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state.
        // Forcing GMT gives UTC time to the second with a literal trailing 'Z'.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    @SuppressWarnings("unchecked")
    public static String buildSignedGetUrl(Map<String, String> params, String accessKeyId,
                                           String signingSecret, String secretKey, String endpoint) {
        // The additions go into the flattened copy, so the caller's map is left unchanged.
        Map<String, String> paramsCopy = flattenParams(params);
        paramsCopy.put("access_key_id", accessKeyId);
        paramsCopy.put("sk", secretKey);
        paramsCopy.put("version", "1");
        paramsCopy.put("time_stamp", formatTimestamp(new Date()));
        paramsCopy.put("signature_method", "HmacSHA256");
        paramsCopy.put("signature_version", "1");

        String httpMethod = "GET";
        // No separator is inserted here, so the endpoint must already end exactly where the query
        // begins.
        return endpoint
                + buildSignedQuery(httpMethod, paramsCopy, signingSecret);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Map flattenParams(Map params) {
        Map paramsCopy = new HashMap();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Elements are numbered from 1. The key "vxnets" with ["a","b"] yields vxnets.1=a and
            // vxnets.2=b. A map {id=x} in the first position yields vxnets.1.id=x.
            if (value instanceof List<?>) {
                int length = ((List<?>) value).size();
                for (int i = 0; i < length; ++i) {
                    Object obj = ((List<?>) value).get(i);
                    if (obj instanceof Map<?, ?>) {
                        Iterator keyIterator = ((Map<?, ?>) obj).keySet().iterator();
                        while (keyIterator.hasNext()) {
                            Object k = keyIterator.next();
                            paramsCopy.put(key + "." + String.valueOf(i + 1) + "." + k,
                                    ((Map<?, ?>) obj).get(k) + "");
                        }
                    } else {
                        paramsCopy.put(key + "." + String.valueOf(i + 1), obj + "");
                    }
                }
            } else if (value instanceof JSONArray) {
                int length = ((JSONArray) value).length();
                for (int i = 0; i < length; ++i) {
                    Object obj = JsonHelper.getJsonObjectAt((JSONArray) value, i);
                    if (obj instanceof JSONObject) {
                        int len = ((JSONObject) obj).length();
                        for (int j = 0; j < len; j++) {
                            Object k = JsonHelper.getKeyAt((JSONObject) obj, j);
                            Object o = JsonHelper.getStringOrEmpty((JSONObject) obj, (String) k);
                            paramsCopy.put(key + "." + String.valueOf(i + 1) + "." + k,
                                    o);
                        }
                    } else {
                        paramsCopy.put(key + "." + String.valueOf(i + 1), obj + "");
                    }
                }
            } else if (value instanceof Integer || value instanceof Long
                    || value instanceof Float || value instanceof Double
                    || value instanceof Boolean) {
                // Boxed numbers and booleans become their String.valueOf text, so Integer 5
                // becomes "5" and Boolean true becomes "true".
                paramsCopy.put(key, String.valueOf(value));
            } else {
                paramsCopy.put(key, value);
            }
        }

        return paramsCopy;
    }

    @SuppressWarnings("unchecked")
    public static Map buildSignedPostParams(Map<String, String> params,
                                            String accessKeyId, String secretKey, String endpoint) {
        // This uses the same flattening and fixed fields as the GET path, but puts no "version"
        // field. The timestamp is taken fresh on each call.
        Map<String, String> paramsCopy = flattenParams(params);
        paramsCopy.put("sk", endpoint);
        paramsCopy.put("access_key_id", accessKeyId);
        paramsCopy.put("signature_method", "HmacSHA256");
        paramsCopy.put("signature_version", "1");
        paramsCopy.put("time_stamp", formatTimestamp(new Date()));

        String httpMethod = "POST";
        String signature = signPostParams(httpMethod, paramsCopy, secretKey);
        // The signature is added after the sorted query is signed, so it never covers itself. The
        // caller gets back the whole map with the signature included.
        paramsCopy.put("signature", signature);

        return paramsCopy;
    }

    private static String hmacBase64(String key, String data) {
        byte[] rawHmac = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKey secret = new SecretKeySpec(key.getBytes("UTF-8"),
                    mac.getAlgorithm());
            mac.init(secret);
            rawHmac = mac.doFinal(data.getBytes("UTF-8"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Unlike computeHmac, the result is not URL-encoded and is returned as plain Base64.
        return android.util.Base64.encodeToString(rawHmac, android.util.Base64.DEFAULT).trim();
    }

    private static String signPostParams(String httpMethod, Map<String, String> params,
                                         String secretKey) {
        // The query is built exactly as in buildSignedQuery, so both produce the same canonical
        // text for the same map and method. A change to one must be made to the other.
        List<String> keys = Arrays.asList(params.keySet().toArray(new String[]{}));
        Collections.sort(keys);
        StringBuilder parameters = new StringBuilder();
        try {
            int i = 0;
            for (String key : keys) {
                String value = params.get(key);
                if (i != 0) {
                    parameters.append("&");
                }
                parameters.append(urlEncode(key)).append("=").append(urlEncode(value));
                i++;
            }

            String stringToSign = String.format("%s\n/%s/\n%s", httpMethod, "i2",
                    parameters.toString());

            String signature = hmacBase64(secretKey, stringToSign);

            return signature;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields an empty signature string.
        return "";
    }
}

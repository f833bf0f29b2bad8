/*
 * Starts an HTTP server on a free loopback port, makes it the current host through
 * HostConfig.addHost, and gives the shared ApiClient a fixed zone, user and keys. The server
 * queues each request's decoded query and echoes the action, so a test sees exactly what callApi
 * sent. Tests check which of owner, zone and limit are added or left out, reply delivery, repeats
 * answered without a request, and how the session key is stored.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiCallbacks.JsonCallback;
import cn.obritia.qcconsole.SDK.config2.HostConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** callApi's parameter rules and reply delivery; session values kept encrypted in QCPref. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and drained by the test thread, one map per request in
     * arrival order.
     */
    private final LinkedBlockingQueue<Map<String, String>> requests = new LinkedBlockingQueue<>();
    private ApiClient api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/i2/", exchange -> {
            Map<String, String> query = new HashMap<>();
            // The raw query is split on & and = before decoding, so encoded separators inside a
            // value stay in it; the limit of 2 keeps any later = in the value.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            requests.add(query);
            // For DescribeInstances the body is
            // {"ret_code":0,"action":"DescribeInstancesResponse"}, so a reply shows which request
            // it answers.
            byte[] body = ("{\"ret_code\":0,\"action\":\"" + query.get("action") + "Response\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The API URL is this server plus /i2/, the path the handler listens on; no push URL is
        // given.
        HostConfig.addHost(host, host + "/i2/", null);
        api = ApiClient.getInstance();
        // ApiClient is a singleton shared by every test, so stored session values are cleared
        // first and each field the tests read is set again.
        api.clearAllSession();
        api.setAdmin(false);
        // With ownerId null and admin off, the owner sent is the user id, usr-1.
        api.ownerId = null;
        api.setCurrentZone("pek3");
        api.setUserId("usr-1");
        api.setSessionKey("sk-1");
        api.setAccessKey("AKID");
        api.setAccessSecret("s3cret");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each call takes exactly one request off the queue, waiting up to 10 seconds, so later calls
     * read their own request.
     */
    private Map<String, String> call(Map<String, Object> params, JsonCallback cb) throws Exception {
        api.callApi(params, cb);
        Map<String, String> sent = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("request not sent", sent);
        return sent;
    }

    private static Map<String, Object> action(String name) {
        Map<String, Object> p = new HashMap<>();
        p.put("action", name);
        return p;
    }

    @Test
    public void addsOwnerZoneLimitAndDeliversReply() throws Exception {
        final JSONObject[] reply = new JSONObject[1];
        Map<String, String> sent = call(action("DescribeInstances"), (code, json) -> reply[0] = json);
        assertEquals("usr-1", sent.get("owner"));
        assertEquals("pek3", sent.get("zone"));
        assertEquals("30", sent.get("limit"));
        assertEquals("sk-1", sent.get("sk"));
        assertEquals("AKID", sent.get("access_key_id"));
        assertTrue(sent.containsKey("signature"));
        // The callback only runs once the main looper is idled, so this idles and sleeps 50 ms up
        // to 100 times, about five seconds.
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("DescribeInstancesResponse", reply[0].getString("action"));

        // A repeat is answered from the cache; after an action that changes something it is asked again.
        api.callApi(action("DescribeInstances"), null);
        // No request within 500 ms means the repeat was answered from the cache.
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
        call(action("StopInstances"), null);
        assertEquals("DescribeInstances", call(action("DescribeInstances"), null).get("action"));
    }

    @Test
    public void skipsOwnerAndZoneWhereTheRulesSay() throws Exception {
        // DescribeUsers sends neither owner nor zone but still gets the default limit of 30.
        Map<String, String> users = call(action("DescribeUsers"), null);
        assertFalse(users.containsKey("owner"));
        assertFalse(users.containsKey("zone"));
        assertEquals("30", users.get("limit"));

        // The resource_sharing sub channel drops the owner but keeps the zone, and the caller's
        // limit of 5 is kept over the default.
        Map<String, Object> shared = action("DescribeVolumes");
        shared.put("sub_channel", "resource_sharing");
        shared.put("limit", "5");
        Map<String, String> sharedSent = call(shared, null);
        assertFalse(sharedSent.containsKey("owner"));
        assertEquals("pek3", sharedSent.get("zone"));
        assertEquals("5", sharedSent.get("limit"));

        // An admin with ownerId set sends that owner instead of the user id; DescribeTickets still
        // sends neither owner nor zone.
        api.setAdmin(true);
        api.ownerId = "usr-other";
        assertEquals("usr-other", call(action("DescribeEips"), null).get("owner"));
        Map<String, String> tickets = call(action("DescribeTickets"), null);
        assertFalse(tickets.containsKey("owner"));
        assertFalse(tickets.containsKey("zone"));
    }

    @Test
    public void sessionValuesAreStoredEncryptedAndReadBack() {
        api.setSessionKey("sk-plain");
        String root = HostConfig.getRootDomain();
        // Stored under the root domain followed by sessionKey; the stored text must not contain
        // the plain key, yet getSessionKey returns it even after clearUserSession.
        String stored = HostConfig.getPref(root + "sessionKey");
        assertNotNull(stored);
        assertFalse(stored.contains("sk-plain"));

        api.clearUserSession();
        assertEquals("sk-plain", api.getSessionKey());
    }
}

/*
 * Maintains two socket.io connections to HostConfig's push URL, both on the "/user" namespace. One
 * is queried with the current zone and one with a fixed zone value. Their "get_event_ack" events
 * become local broadcasts. The connect callbacks store each finished client in the static fields
 * and register the shared event callback, which routes events back to handleEvent. Sockets open
 * only while ApiClient reports a user id, and reconnecting tears down any previous client first.
 */
package cn.obritia.qcconsole.SDK.socket;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.CommonUtils;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.cache.Constants;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.SocketIORequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketManager {

    private static SocketManager instance = null;

    /**
     * Shared by both sockets and both connect callbacks. The same object goes to on and to
     * removeListener, so listeners registered earlier can be removed.
     */
    EventCallback eventCallback;

    /**
     * Set only by the connect callbacks once a connection completes; until then they keep the
     * previous, possibly disconnected, client.
     */
    static SocketIOClient zoneClient, userClient;

    private SocketManager() {
        // Made here: ApiClient.setCurrentZone opens the user socket before connect() has run.
        eventCallback = createEventCallback();
    }

    public static SocketManager getInstance() {

        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }

        return instance;
    }


    final void handleEvent(JSONArray data, Acknowledge acknowledge) {

        if (data == null) {
            return;
        }

        // Only the first argument object and the first entry of its resource_set are used.
        JSONObject obj = JsonHelper.getJsonObjectAt(data, 0);
        String type = JsonHelper.getStringOrEmpty(obj, "type");
        String rtype = JsonHelper.getStringOrEmpty(obj, "rtype");

        JSONArray array = JsonHelper.getJsonArrayField(obj, "resource_set");
        JSONObject resource = JsonHelper.getJsonObjectAt(array, 0);

        if ("ResourceUpdate".equals(type)) {

            List<String> notiNames = new ArrayList<String>();

            // A job update is broadcast under the job's own id. Any other rtype goes to a name
            // built from it, e.g. "instance" becomes "NSNOTIFY_WS_INSTANCE".
            if ("job".equals(rtype)) {
                notiNames.add(JsonHelper.getStringOrEmpty(resource, "job_id"));
            } else {

                //push_service
                String name = "NSNOTIFY_WS_" + rtype;
                notiNames.add(name.toUpperCase());
            }

            if (notiNames != null && notiNames.size() > 0) {

                for (String noti : notiNames) {
                    CommonUtils.sendLocalBroadcast(noti, resource.toString(), "ResourceUpdate");
                }
            }

        } else if ("ResourceDelete".equals(type)) {

            //push_service
            if ("instance".equals(rtype)) {
                // Deletions are forwarded only for instances and volumes; other rtypes produce no
                // broadcast.
                CommonUtils.sendLocalBroadcast(Constants.WS_INSTANCE_UPDATE_NOTIFY, resource.toString(), "ResourceDelete");
            } else if ("volume".equals(rtype)) {
                CommonUtils.sendLocalBroadcast(Constants.WS_VOL_UPDATE_NOTIFY, resource.toString(), "ResourceDelete");
            }
        }

    }

    private String buildUserQuery() {

        StringBuilder builder = new StringBuilder();
        // The query carries user id, session key and current zone, appended exactly as ApiClient
        // returns them.
        builder.append("uid=").append(ApiClient.getInstance().getUserId()).append("&")
                .append("sid=").append(ApiClient.getInstance().getSessionKey()).append("&")
                .append("zid=").append(ApiClient.getInstance().getCurrentZone());

        return builder.toString();
    }

    private String buildZoneQuery() {

        StringBuilder builder = new StringBuilder();
        // Same credentials as the user query but a fixed zid value instead of the current zone,
        // which is all that tells the two sockets apart.
        builder.append("uid=").append(ApiClient.getInstance().getUserId()).append("&")
                .append("sid=").append(ApiClient.getInstance().getSessionKey()).append("&")
                .append("zid=gobal");

        return builder.toString();
    }

    private EventCallback createEventCallback() {

        return new EventForwarder(this);
    }

    public void connect() {

        if(eventCallback==null) {
            eventCallback = createEventCallback();
        }


        // Each socket is opened only if absent or no longer connected, so repeated connect calls
        // leave live connections in place.
        if (userClient == null || !userClient.isConnected()) {
            connectUserSocket();
        }


        if (zoneClient == null || !zoneClient.isConnected()) {
            connectZoneSocket();
        }

    }


    public void disconnect() {


        // Clients stay in the static fields after disconnecting; connect then sees them as not
        // connected and opens new ones.
        if (userClient != null) {

            userClient.removeListener("get_event_ack", eventCallback);

            if (userClient.isConnected()) {
                userClient.disconnect();
            }
        }

        if (zoneClient != null) {

            zoneClient.removeListener("get_event_ack", eventCallback);

            if (zoneClient.isConnected()) {
                zoneClient.disconnect();
            }
        }

    }

    public void connectUserSocket() {

        // Without a user id no socket is opened and the call does nothing.
        if (ApiClient.getInstance().getUserId() != null) {

            try {

                if (userClient != null) {

                    // Removing the listener first stops the old client from feeding events into
                    // handleEvent.
                    userClient.removeListener("get_event_ack", eventCallback);

                    if (userClient.isConnected()) {
                        userClient.disconnect();
                    }
                }

                String query = buildUserQuery();

                SocketIORequest request = new SocketIORequest(HostConfig.getPushUrl(), "/user", query);

                // Connects asynchronously: UserConnectCallback stores the client and subscribes
                // when done. Any exception thrown while starting is printed and swallowed.
                SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), request, new UserConnectCallback(this));


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void connectZoneSocket() {

        if (ApiClient.getInstance().getUserId() != null) {

            try {

                if (zoneClient != null) {

                    zoneClient.removeListener("get_event_ack", eventCallback);

                    if (zoneClient.isConnected()) {
                        zoneClient.disconnect();
                    }
                }

                String query = buildZoneQuery();

                // Same URL and "/user" namespace as the user socket; only the query differs.
                SocketIORequest request = new SocketIORequest(HostConfig.getPushUrl(), "/user", query);

                SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), request, new ZoneConnectCallback(this));


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

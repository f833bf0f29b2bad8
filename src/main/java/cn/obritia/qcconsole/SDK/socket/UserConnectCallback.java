/*
 * Finishes the user socket connection. On failure it prints the error and leaves SocketManager's
 * user client unchanged; on success it stores the client, emits "get_event" and routes
 * "get_event_ack" replies to the manager's shared callback.
 */
package cn.obritia.qcconsole.SDK.socket;

import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;

class UserConnectCallback implements ConnectCallback {

    final SocketManager owner;

    UserConnectCallback(SocketManager owner) {

        this.owner = owner;
    }

    @Override
    public void onConnectCompleted(Exception ex, SocketIOClient client) {

        if (ex != null) {
            ex.printStackTrace();
            return;
        }

        SocketManager.userClient = client;
        client.emitEvent("get_event");
        client.on("get_event_ack", owner.eventCallback);
    }
}

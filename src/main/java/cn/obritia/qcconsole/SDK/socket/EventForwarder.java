/*
 * Adapts the socket library's event callback to SocketManager by passing each received argument
 * array and acknowledgement on to handleEvent.
 */
package cn.obritia.qcconsole.SDK.socket;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.EventCallback;

import org.json.JSONArray;

class EventForwarder implements EventCallback{

    final SocketManager owner;

    EventForwarder(SocketManager owner) {

        this.owner = owner;
    }


    @Override
    public void onEvent(JSONArray argument, Acknowledge acknowledge) {

        owner.handleEvent(argument, acknowledge);
    }
}

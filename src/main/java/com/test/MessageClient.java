package com.test;

import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.quabelia.app.utils.retrofitUtils.HttpRequestUrls;

/**
 * The signed-in user's message socket (Websocket_url plus the token). It opens when a listener is
 * set and stays open until stop().
 */
public class MessageClient {

    private WebSocket socket;

    public void setListener(WebSocketAdapter listener) {
        try {
            socket = new WebSocketFactory()
                    .createSocket(HttpRequestUrls.Websocket_url + UserCacheManager.getUserData().token)
                    .addListener(listener);
            socket.connectAsynchronously();
        } catch (Exception e) {
            Log.w("MessageClient", "message socket not opened: " + e);
        }
    }

    public void stop() {
        if (socket != null) socket.disconnect();
    }
}

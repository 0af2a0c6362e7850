/*
 * Acts as an OkHttp WebSocket listener that casts its owner to FeedClient and forwards every
 * incoming text message to it. The other callbacks, binary messages among them, keep the base
 * class's empty behaviour.
 */
package unnamed;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Merged listener objects, chosen by kind; kind 20 is the live feed's WebSocket listener, which
 * hands each text message to FeedClient.handleMessage.
 */
public final class ListenerAdapter extends WebSocketListener {
    public final Object owner;
    public final byte kind;

    public ListenerAdapter(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        ((FeedClient) this.owner).handleMessage(text);
    }
}

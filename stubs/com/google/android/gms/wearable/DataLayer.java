/*
 * Stand-in for the Wearable data layer that Google Play services runs between a phone and its
 * watch. Both programs run in one process here, so one DataLayer per application joins them: a
 * client built on the watch face's context is the watch node, any other the phone node. Data
 * items are kept by node and path, a put reaches every DataListener and a message every
 * MessageListener of a connected client, on the main looper.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.watchface.WatchFaceService;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class DataLayer {

    static final Node PHONE = new Node("phone-node", "Phone");
    static final Node WATCH = new Node("watch-node", "Watch");

    private static final Map<Context, DataLayer> LAYERS = new WeakHashMap<>();

    private final Set<GoogleApiClient> clients = new LinkedHashSet<>();
    private final Map<Uri, DataItem> items = new HashMap<>();
    private final Map<DataApi.DataListener, GoogleApiClient> dataListeners = new LinkedHashMap<>();
    private final Map<MessageApi.MessageListener, GoogleApiClient> messageListeners = new LinkedHashMap<>();

    public static synchronized DataLayer of(GoogleApiClient client) {
        Context app = client.getContext().getApplicationContext();
        DataLayer layer = LAYERS.get(app);
        if (layer == null) {
            layer = new DataLayer();
            LAYERS.put(app, layer);
        }
        return layer;
    }

    static Node nodeOf(GoogleApiClient client) {
        return client.getContext() instanceof WatchFaceService ? WATCH : PHONE;
    }

    public synchronized void attach(GoogleApiClient client) {
        clients.add(client);
    }

    public synchronized void detach(GoogleApiClient client) {
        clients.remove(client);
        dataListeners.values().removeAll(Collections.singleton(client));
        messageListeners.values().removeAll(Collections.singleton(client));
    }

    /** The nodes other than the client's own that have a connected client. */
    synchronized List<Node> connectedNodes(GoogleApiClient client) {
        Set<Node> nodes = new LinkedHashSet<>();
        for (GoogleApiClient other : clients) {
            nodes.add(nodeOf(other));
        }
        nodes.remove(nodeOf(client));
        return new ArrayList<>(nodes);
    }

    synchronized void addListener(GoogleApiClient client, DataApi.DataListener listener) {
        dataListeners.put(listener, client);
    }

    synchronized void removeListener(DataApi.DataListener listener) {
        dataListeners.remove(listener);
    }

    synchronized void addListener(GoogleApiClient client, MessageApi.MessageListener listener) {
        messageListeners.put(listener, client);
    }

    synchronized DataItem getItem(Uri uri) {
        return items.get(uri);
    }

    synchronized DataItem put(GoogleApiClient client, PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(nodeOf(client).getId())
                .path(request.getPath()).build();
        final DataItem item = new DataItem(uri, request.getData());
        items.put(uri, item);
        for (final DataApi.DataListener listener : dataListeners.keySet()) {
            onMainLooper(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChanged(new DataEventBuffer(new DataEvent(DataEvent.TYPE_CHANGED, item)));
                }
            });
        }
        return item;
    }

    /** Delivers the message if its target node is connected; says whether it was. */
    synchronized boolean send(GoogleApiClient client, String nodeId, String path, byte[] data) {
        boolean known = false;
        for (GoogleApiClient other : clients) {
            known |= nodeOf(other).getId().equals(nodeId);
        }
        if (!known) {
            return false;
        }
        final MessageEvent event = new MessageEvent(path, data, nodeOf(client).getId());
        for (final MessageApi.MessageListener listener : messageListeners.keySet()) {
            onMainLooper(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageReceived(event);
                }
            });
        }
        return true;
    }

    private static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

/*
 * Stand-in for Google Play services' MessageApi: messages sent through the in-process DataLayer.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final class SendMessageResult implements Result {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        String path, byte[] data) {
        // The real call is asynchronous, but here the send finishes before the result returns, and
        // a send that fails reports TARGET_NODE_NOT_CONNECTED.
        boolean sent = DataLayer.of(client).send(client, nodeId, path, data);
        return new PendingResult<>(new SendMessageResult(sent ? Status.SUCCESS : Status.TARGET_NODE_NOT_CONNECTED));
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client).addListener(client, listener);
    }
}

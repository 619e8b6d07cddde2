/*
 * Stand-in for Google Play services' NodeApi: the phone and watch nodes of the in-process
 * DataLayer.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class NodeApi {

    public static final class GetConnectedNodesResult implements Result {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        @Override
        public Status getStatus() {
            // The status is SUCCESS here even when no node is connected, while the real result can
            // carry a failure status.
            return Status.SUCCESS;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }

    public static final class GetLocalNodeResult implements Result {
        private final Node node;

        GetLocalNodeResult(Node node) {
            this.node = node;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        public Node getNode() {
            return node;
        }
    }

    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(new GetConnectedNodesResult(DataLayer.of(client).connectedNodes(client)));
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return new PendingResult<>(new GetLocalNodeResult(DataLayer.nodeOf(client)));
    }
}

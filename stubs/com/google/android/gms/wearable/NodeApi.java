/*
 * Stand-in for Google Play services (see README): the nodes of the in-process DataLayer.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;
import java.util.List;

public class NodeApi {

    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    public static class GetConnectedNodesResult {
        private final List<Node> _nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            _nodes = nodes;
        }

        public List<Node> getNodes() {
            return _nodes;
        }
    }

    public static class GetLocalNodeResult {
        private final Node _node;

        GetLocalNodeResult(Node node) {
            _node = node;
        }

        public Node getNode() {
            return _node;
        }
    }

    NodeApi() {
    }

    public void addListener(GoogleApiClient client, NodeListener listener) {
        // the paired node stays connected in this stand-in, so no peer event ever comes
    }

    public void removeListener(GoogleApiClient client, NodeListener listener) {
        // nothing was registered, see addListener
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        // Always lists only the paired node while the client is connected, where Play services
        // reports whichever devices are actually reachable.
        List<Node> nodes = client.isConnected()
                ? Collections.singletonList(DataLayer.of(client).pairedNode)
                : Collections.<Node>emptyList();
        return new PendingResult<>(new GetConnectedNodesResult(nodes));
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return new PendingResult<>(new GetLocalNodeResult(DataLayer.of(client).localNode));
    }
}

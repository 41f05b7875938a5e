package feature.quotedetails.data;

import feature.quotedetails.manager.ListCallback;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

/**
 * Gathers the peers found for a contract, one answer per peer request: once the expected number of
 * answers came (an answer may be null, for a request that found none), the callback gets the
 * peers found, once, in the order they came after those known beforehand.
 */
class PeerCollector {
    private final int expected;
    private final ListCallback callback;
    private final List<Contract2> peers = new ArrayList<>();
    private int answers;
    private boolean delivered;

    /** known: peers listed before any answer; null for none. */
    PeerCollector(int expected, ListCallback callback, List<Contract2> known) {
        this.expected = expected;
        this.callback = callback;
        if (known != null) {
            peers.addAll(known);
        }
    }

    /** Whether all expected answers came. */
    static boolean isComplete(PeerCollector collector) {
        synchronized (collector) {
            return collector.answers >= collector.expected;
        }
    }

    /** Counts one answer; a peer not listed yet is kept. Answers after the last expected one are dropped. */
    static void add(PeerCollector collector, Contract2 peer) {
        collector.addPeer(peer);
    }

    private void addPeer(Contract2 peer) {
        List<Contract2> result = null;
        synchronized (this) {
            if (delivered) {
                return;
            }
            answers++;
            if (peer != null && !peers.contains(peer)) {
                peers.add(peer);
            }
            if (answers >= expected) {
                delivered = true;
                result = new ArrayList<>(peers);
            }
        }
        if (result != null) {
            callback.onContracts(result);
        }
    }
}

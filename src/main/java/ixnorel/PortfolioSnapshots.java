package ixnorel;

import feature.partitions.Model2;
import feature.partitions.Portfolio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last portfolio snapshot of each account partition, looked up by the partition's node.
 */
final class PortfolioSnapshots {
    private final Map<String, Portfolio> snapshots = new ConcurrentHashMap<>();

    /** Keeps the snapshot of the node's account, replacing an older one. */
    void put(Model2 node, Portfolio snapshot) {
        if (node != null && snapshot != null) {
            snapshots.put(keyOf(node), snapshot);
        }
    }

    /** The snapshot of the node's account; null when none was kept. */
    Portfolio getSnapshot(Model2 node) {
        return node == null ? null : snapshots.get(keyOf(node));
    }

    void clear() {
        snapshots.clear();
    }

    private static String keyOf(Model2 node) {
        return node.getAccount().getKey();
    }
}

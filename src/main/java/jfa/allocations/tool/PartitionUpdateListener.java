package jfa.allocations.tool;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import feature.partitions.PartitionListener;
import feature.partitions.Portfolio;

/**
 * Follows a partition source and keeps the portfolios it delivers, up to the queue size; when the
 * queue is full the oldest portfolio is dropped for the new one.
 */
public class PartitionUpdateListener implements PartitionListener {
    private final int queueSize;
    private final Deque<Portfolio> updates = new ArrayDeque<>();
    private volatile boolean expired;
    private long received;

    public PartitionUpdateListener(int queueSize) {
        this.queueSize = Math.max(1, queueSize);
    }

    @Override
    public synchronized void onUpdate(Portfolio portfolio) {
        if (portfolio == null) {
            return;
        }
        if (updates.size() >= queueSize) {
            updates.removeFirst();
        }
        updates.addLast(portfolio);
        received++;
    }

    @Override
    public void onExpired() {
        expired = true;
    }

    public int getQueueSize() {
        return queueSize;
    }

    /** The portfolios kept, oldest first. */
    public synchronized List<Portfolio> getUpdates() {
        return new ArrayList<>(updates);
    }

    /** How many portfolios were delivered, including those dropped from the queue. */
    public synchronized long getReceived() {
        return received;
    }

    public boolean isExpired() {
        return expired;
    }
}

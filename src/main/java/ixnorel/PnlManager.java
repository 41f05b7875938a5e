package ixnorel;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionSource;
import feature.partitions.Portfolio;
import feature.partitions.Position;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import jalrotor.def.AccountSpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The PnL of single positions the API clients subscribe to. A subscription names a contract id and
 * an account; the positions come from the account's partition, and each update of a position is
 * handed to the subscriptions that match it. When the API connection comes back the partitions
 * are loaded again.
 */
public class PnlManager {
    private static final Logger LOG = LogManager.getLogger(PnlManager.class);

    private final Lock lock = new ReentrantLock();
    /** The subscriptions with the partition node that feeds each; guarded by lock. */
    private final Map<PnlSubscription, Model2> subscriptions = new LinkedHashMap<>();
    private final PartitionAgent partitionAgent = new PartitionAgent();
    private final PortfolioSnapshots snapshots = new PortfolioSnapshots();
    private final PnlPositionListener positionListener = new PnlPositionListener(this, null);
    private final ConnectionListener connectionListener = new ConnectionListener(this);
    private final EntryFilter connection;
    private volatile boolean started;

    public PnlManager(EntryFilter connection) {
        this.connection = connection;
    }

    /** Starts following the partitions of the subscribed accounts and the API connection. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // While the API runs the listener is told at once and loads the partitions.
        connection.addListener(connectionListener);
        if (!connection.isConnected()) {
            partitionAgent.restart();
        }
    }

    /** Stops following the partitions and the connection; the subscriptions are kept. */
    public void stop() {
        started = false;
        connection.removeListener(connectionListener);
        partitionAgent.stop();
        snapshots.clear();
    }

    /** Subscribes the listener to the PnL of the account's position in the contract. */
    public PnlSubscription subscribe(int conId, AccountSpec account, Consumer<Position> listener) {
        PnlSubscription subscription = new PnlSubscription(conId, account, listener);
        Model2 node = partitionAgent.nodeOf(account);
        lock.lock();
        try {
            subscriptions.put(subscription, node);
        } finally {
            lock.unlock();
        }
        if (started) {
            partitionAgent.follow(node);
        }
        return subscription;
    }

    /** Ends the subscription; the partition of an account nobody subscribes to any more is let go. */
    public void unsubscribe(PnlSubscription subscription) {
        Model2 node;
        boolean stillUsed;
        lock.lock();
        try {
            node = subscriptions.remove(subscription);
            stillUsed = node != null && subscriptions.containsValue(node);
        } finally {
            lock.unlock();
        }
        if (node != null && !stillUsed) {
            partitionAgent.drop(node);
        }
    }

    /** Logs the PnL figures the partitions hold for the node and the nodes below it. */
    public void dumpPnl(Model2 node) {
        partitionAgent.collectSnapshots(snapshots);
        new PnlDebugTask(this, node, snapshots).run();
    }

    static Logger getLogger() {
        return LOG;
    }

    static Lock getLock(PnlManager manager) {
        return manager.lock;
    }

    static Map<PnlSubscription, Model2> getSubscriptions(PnlManager manager) {
        return manager.subscriptions;
    }

    static boolean isStarted(PnlManager manager) {
        return manager.started;
    }

    static PartitionAgent getPartitionAgent(PnlManager manager) {
        return manager.partitionAgent;
    }

    /** The partition sources of the subscribed accounts, one per account. */
    final class PartitionAgent {
        private final Map<String, PartitionSource> sources = new LinkedHashMap<>();
        private final Map<String, Model2> nodes = new LinkedHashMap<>();

        /** The partition node of the account, the same one for every subscription of it. */
        synchronized Model2 nodeOf(AccountSpec account) {
            AccountSpec spec = account == null ? AccountSpec.EMPTY : account;
            return nodes.computeIfAbsent(spec.getKey(), k -> new Model2(spec));
        }

        /** Follows the node's partition; a node followed already is left as it is. */
        synchronized void follow(Model2 node) {
            String key = node.getAccount().getKey();
            if (!sources.containsKey(key)) {
                PartitionSource source = new PartitionSource(node, ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);
                sources.put(key, source);
                source.subscribe(positionListener);
            }
        }

        /** Stops following the node's partition. */
        synchronized void drop(Model2 node) {
            PartitionSource source = sources.remove(node.getAccount().getKey());
            if (source != null) {
                source.unsubscribe(positionListener, false);
            }
        }

        /** Follows the partitions of all subscriptions and loads each of them again. */
        void restart() {
            List<Model2> wanted;
            lock.lock();
            try {
                wanted = new ArrayList<>(subscriptions.values());
            } finally {
                lock.unlock();
            }
            for (Model2 node : wanted) {
                follow(node);
            }
            for (PartitionSource source : sources()) {
                LOG.debug("PnL: reloading partition of {}", source.getSpec());
                source.refresh();
            }
        }

        /** Stops following every partition. */
        synchronized void stop() {
            for (PartitionSource source : sources.values()) {
                source.unsubscribe(positionListener, false);
            }
            sources.clear();
        }

        /** Keeps the portfolio each followed partition has loaded. */
        void collectSnapshots(PortfolioSnapshots store) {
            for (PartitionSource source : sources()) {
                Portfolio portfolio = source.getPortfolio();
                if (portfolio != null) {
                    store.put(source.getModel(), portfolio);
                }
            }
        }

        private synchronized List<PartitionSource> sources() {
            return new ArrayList<>(sources.values());
        }
    }
}

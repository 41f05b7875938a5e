package feature.bot.statemachine.commands.datamodels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jalrorio.OptionChain;

import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import twslaunch.trader.common.Disposable;

/**
 * The option chain the bot shows for an underlying: the security definitions received so far,
 * their loading status and the chain narrowed to what the user asked for.
 */
public class OptionChainModel implements Disposable {
    private final Contract2 underlying;
    private final Definitions definitions = new Definitions();
    private final Status status = new Status();
    private final AtomicBoolean destroyed = new AtomicBoolean();
    private volatile OptionChain chain;

    public OptionChainModel(Contract2 underlying) {
        this.underlying = underlying;
    }

    public Contract2 getUnderlying() {
        return underlying;
    }

    public Definitions getDefinitions() {
        return definitions;
    }

    public Status getStatus() {
        return status;
    }

    /** The narrowed chain, or null until the definitions arrived. */
    public OptionChain getChain() {
        return chain;
    }

    public void setChain(OptionChain chain) {
        if (!destroyed.get()) {
            this.chain = chain;
            if (destroyed.get()) {
                this.chain = null;
            }
        }
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    /** Drops the definitions and the chain; later chains are not kept. */
    @Override
    public void destroy() {
        if (destroyed.compareAndSet(false, true)) {
            definitions.clear();
            chain = null;
        }
    }

    /** The security definitions of the underlying's derivatives received so far. */
    public static class Definitions {
        private final List<DerivativeCacheEntry> entries = new ArrayList<>();

        /** Adds the derivative definitions of a reply batch. */
        public synchronized void add(OrderBatch batch) {
            if (batch == null) {
                return;
            }
            for (DerivativeCacheEntry e : batch) {
                if (e != null && e.isDerivative()) {
                    entries.add(e);
                }
            }
        }

        /** A new chain over the definitions received so far. */
        public synchronized OptionChain getChain() {
            return new OptionChain(new ArrayList<>(entries));
        }

        public synchronized int size() {
            return entries.size();
        }

        synchronized void clear() {
            entries.clear();
        }
    }

    /** How far the loading of the definitions got: how many batches came and when the last did. */
    public static class Status {
        private int batches;
        private long lastUpdate;

        /** Notes that another batch arrived now. */
        public synchronized void refresh() {
            batches++;
            lastUpdate = System.currentTimeMillis();
        }

        public synchronized boolean isLoaded() {
            return batches > 0;
        }

        public synchronized int getBatchCount() {
            return batches;
        }

        /** When the last batch arrived, in epoch milliseconds; 0 before any. */
        public synchronized long getLastUpdate() {
            return lastUpdate;
        }
    }
}

package trader.rebalance.portfolio;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PartitionContext2;
import feature.partitions.Position;
import feature.partitions.PositionSlots;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Loads the positions of a partition for the rebalance tables before they are applied: off the
 * event thread it puts the positions in a map or resolves the contracts of position slots, then
 * runs the caller's callback on the event thread. One aggregator serves each account, aggregation
 * and context.
 */
final class PositionLoader {

    /** One thread loads for all tables, so loads are applied in the order they were asked for. */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PositionLoader");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Key, Aggregator> aggregators = new ConcurrentHashMap<>();

    /** The aggregator of the account's positions, made on first use. */
    Aggregator getAggregator(String accountKey, ComboPositionAggregation aggregation, PartitionContext2 context) {
        return aggregators.computeIfAbsent(new Key(accountKey, aggregation, context),
                key -> new Aggregator(key.aggregation()));
    }

    private record Key(String accountKey, ComboPositionAggregation aggregation, PartitionContext2 context) {
    }

    /** Loads the positions of one account, counting their quantities under its aggregation. */
    static final class Aggregator {
        private final ComboPositionAggregation aggregation;

        Aggregator(ComboPositionAggregation aggregation) {
            this.aggregation = aggregation == null ? ComboPositionAggregation.NONE : aggregation;
        }

        ComboPositionAggregation getAggregation() {
            return aggregation;
        }

        /**
         * Puts each position that holds a quantity under the aggregation in the map, keyed by its
         * contract id, then runs done on the event thread.
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        void loadPositions(Collection<Position> positions, Map map, Runnable done) {
            List<Position> copy = positions == null ? new ArrayList<>() : new ArrayList<>(positions);
            LOADER.execute(() -> {
                Map<Integer, Position> loaded = new java.util.LinkedHashMap<>();
                for (Position position : copy) {
                    if (position != null && position.hasQuantity(aggregation)) {
                        loaded.put(position.getConid(), position);
                    }
                }
                synchronized (map) {
                    map.putAll(loaded);
                }
                finish(done);
            });
        }

        /**
         * Resolves the contract of every slot that still holds a position key from the session's
         * contracts, then runs done on the event thread; keys without a known contract stay.
         */
        void loadSlots(PositionSlots slots, Runnable done) {
            LOADER.execute(() -> {
                ClientContext client = ClientContext.instance();
                for (int i = 0; i < slots.size(); i++) {
                    if (!slots.isInteger(i) || client == null || client.getContracts() == null) {
                        continue;
                    }
                    Contract2 contract = client.getContracts().getContract(slots.getInteger(i));
                    if (!Contract2.isEmpty(contract)) {
                        slots.setModel(i, contract);
                    }
                }
                finish(done);
            });
        }

        private static void finish(Runnable done) {
            if (done != null) {
                EventQueue.invokeLater(done);
            }
        }
    }
}

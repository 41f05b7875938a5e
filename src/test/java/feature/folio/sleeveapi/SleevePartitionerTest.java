package feature.folio.sleeveapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.DestinationTreeModel;
import feature.partitions.Model2;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionListener;
import feature.partitions.PartitionProvider;
import feature.partitions.PartitionSource;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/** Fetching an account's sleeve holdings: each way the chain can end early gives no holdings and releases the listener. */
class SleevePartitionerTest {

    /** The account's partition source: what it does with a subscriber, and the destinations released from it. */
    private static final class Source extends PartitionSource {
        final Consumer<PartitionListener> onSubscribe;
        final List<DestinationTreeModel> released = new ArrayList<>();

        Source(Model2 model, Consumer<PartitionListener> onSubscribe) {
            super(model, ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);
            this.onSubscribe = onSubscribe;
        }

        @Override
        public void subscribe(PartitionListener listener) {
            onSubscribe.accept(listener);
        }

        @Override
        public void removeListener(DestinationTreeModel destination, boolean expire) {
            released.add(destination);
            super.removeListener(destination, expire);
        }
    }

    /** A sleeve source giving the currency and subscribing with the action. */
    private static final class Sleeves implements SleeveSource {
        final String currency;
        final Consumer<PartitionListener> onSubscribe;
        Source source;

        Sleeves(String currency, Consumer<PartitionListener> onSubscribe) {
            this.currency = currency;
            this.onSubscribe = onSubscribe;
        }

        @Override
        public PartitionProvider getPartitionProvider() {
            return new PartitionProvider() {
                @Override
                public void requestAccountCurrency(AccountSpec account, Consumer<String> callback) {
                    callback.accept(currency);
                }

                @Override
                public PartitionSource subscribe(Model2 model, ComboPositionAggregation aggregation, PartitionListener listener) {
                    source = new Source(model, onSubscribe);
                    source.subscribe(listener);
                    return source;
                }
            };
        }

        @Override
        public PortfolioObserver getPortfolioObserver() {
            return task -> null;
        }
    }

    private static NlvAndModelHoldings fetch(Sleeves sleeves) {
        return new SleevePartitioner(ClientContext.getInstance(), new AccountSpec("U1234"), sleeves).fetchPartitions();
    }

    @Test
    void chainEndingEarlyGivesNoHoldings() {
        NlvAndModelHoldings noCurrency = fetch(new Sleeves("", l -> { }));
        assertTrue(noCurrency.getHoldings().isEmpty());
        assertNull(noCurrency.getNlv());

        Sleeves expired = new Sleeves("USD", PartitionListener::onExpired);
        assertTrue(fetch(expired).getHoldings().isEmpty(), "the subscription ended before any snapshot");
        assertEquals(1, expired.source.released.size(), "the portfolio listener is released");

        Sleeves noSnapshot = new Sleeves("USD", l -> l.onSnapshot(null));
        assertTrue(fetch(noSnapshot).getHoldings().isEmpty(), "the partition gave no snapshot");
        assertEquals(1, noSnapshot.source.released.size());
    }
}

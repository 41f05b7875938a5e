package trader.order.proc;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.MarketBook;
import jclient.record.RecordHandle;
import jclient.record.TickSnapshot;

/**
 * Gets a quote snapshot of a contract before an action goes on: at once when the contract already
 * has a quote, else from the first market data update of its book.
 */
public final class SnapshotRequester {

    private SnapshotRequester() {
    }

    /** Calls back once with the contract's snapshot, now or when its first quote arrives. */
    public static void request(Contract2 contract, Consumer<TickSnapshot> callback) {
        if (callback == null) {
            return;
        }
        if (Contract2.isEmpty(contract)) {
            callback.accept(null);
            return;
        }
        InstrumentState state = contract.getMarketData();
        if (state.hasQuote()) {
            callback.accept(state.getSnapshot());
            return;
        }
        MarketBook book = contract.getMarketBook();
        AtomicBoolean done = new AtomicBoolean();
        RecordHandle handle = new RecordHandle() {
            @Override
            public boolean keepAliveAllowed() {
                return true;
            }

            @Override
            public void onUpdate(RecordEvent event) {
                if (done.compareAndSet(false, true)) {
                    book.removeListener(this);
                    callback.accept(contract.getMarketData().getSnapshot());
                }
            }
        };
        book.addListener(handle);
        // Subscribers get the current data again, so the handle is told at once when data is there.
        book.resubscribe();
    }
}

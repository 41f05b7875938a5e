/*
 * Wraps a price callback so that a missing price triggers one fallback mark price request before
 * the miss is reported. Prices from either request pass straight to the delegate.
 */
package feature.performance.portfolio.trades;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.PriceCallback;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.InstrumentState;
import jclient.BasePriceCallback;
import jclient.record.TickSnapshot;

final class MarkPriceRequestHandler extends BasePriceCallback {
    final PriceCallback delegate;
    final InstrumentState priceFeed;
    /**
     * Set by the first onNoPrice; compareAndSet makes the fallback fire only once, even if misses
     * arrive on several threads.
     */
    private final AtomicBoolean subscribed = new AtomicBoolean();

    MarkPriceRequestHandler(final InstrumentState source, final PriceCallback tradesCallback, final InstrumentState orderSource) {
        super(source);
        delegate = tradesCallback;
        priceFeed = orderSource;
    }

    @Override
    public void onPrice(final double value, final TickSnapshot snapshot) {
        this.delegate.onPrice(value, snapshot);
    }

    @Override
    public void onNoPrice(final boolean reject) {
        // The first miss falls back to a mark price request; later misses go to the delegate.
        if (subscribed.compareAndSet(false, true)) {
            // Passing this as the callback routes the fallback's result back through onPrice, or
            // through onNoPrice, which then reaches the delegate.
            this.priceFeed.requestPrice(PriceType.MARK_PRICE, Record.PriceUsage.PRICE_ORDER, 6000, this);
        } else {
            this.delegate.onNoPrice(reject);
        }
    }
}

package rallero;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketDataManager;

/**
 * Subscribes an instrument's market data for a caller that waits for the data to come in.
 */
public final class SubscriptionRequests {

    private SubscriptionRequests() {
    }

    /**
     * Subscribes the instrument unless it is subscribed already. The future completes when its
     * first data comes in, or when the wait of timeoutMillis ends without data.
     */
    public static CompletableFuture<Void> subscribe(Contract2 instrument, ClientContext client, int timeoutMillis) {
        MarketDataManager manager = client.getMarketDataManager();
        if (!manager.isSubscribed(instrument)) {
            manager.subscribe(instrument);
        }
        return manager.whenData(instrument).copy().completeOnTimeout(null, timeoutMillis, TimeUnit.MILLISECONDS);
    }
}

package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import torlerel.TorleRelSubscription;

import app.marketdata.MarketDataType;

import rallero.TopQuote;

/**
 * Hands the top quotes and subscription batches the feed delivers to the listeners registered
 * with the market data service, in the order they registered.
 */
public class QuoteDispatcher {

    /** Told of the quotes and batches the feed delivers. */
    public interface Listener {

        void onQuote(Contract2 contract, MarketDataType type, TopQuote quote, String key, String exchange);

        void onBatch(TorleRelSubscription subscription, MarketDataType type, String key, String exchange);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onQuote(Contract2 contract, MarketDataType type, TopQuote quote, String key, String exchange) {
        for (Listener listener : listeners) {
            listener.onQuote(contract, type, quote, key, exchange);
        }
    }

    public void onBatch(TorleRelSubscription subscription, MarketDataType type, String key, String exchange) {
        for (Listener listener : listeners) {
            listener.onBatch(subscription, type, key, exchange);
        }
    }
}

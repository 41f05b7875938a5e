package jconnection.feed;

import torlerel.TorleRelSubscription;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.record.FullTopIndicator;
import jclient.record.SnapshotDataPermissions;

import jfix.ProxyMessage;

import rallero.MarketQuote;
import rallero.TopQuote;

/**
 * Takes what the server's data feed delivers to the session: quotes and snapshots, content
 * results (fundamentals, contract adjustments, news), raw events and alerts; and answers the
 * feed's questions about the session's subscriptions.
 */
public interface FeedListener {

    /** The latest quote kept for the contract id, or null when none came in. */
    MarketQuote getQuote(int conId);

    /** True once the session can take feed data. */
    boolean isReady();

    void addSubscription(MarketDataSnapshot snapshot);

    void addQuote(MarketQuote quote);

    /** A fundamentals result: calendar, analyst action, top news or fundamentals content. */
    void handleFundamentals(ProxyMessage message);

    /** A contract adjustment result. */
    void handleConAdj(ProxyMessage message);

    void handleNews(ProxyMessage message);

    void handleRawEvent(ProxyMessage message);

    void handleAlert(ProxyMessage message);

    /** A top quote of the contract, of the given data type. */
    void onQuote(Contract2 contract, MarketDataType type, TopQuote quote, String key, String exchange);

    /** A batch of data for a subscription, of the given data type. */
    void onBatch(TorleRelSubscription subscription, MarketDataType type, String key, String exchange);

    boolean isSubscribed(Contract2 contract);

    SnapshotDataPermissions getPermissions(Contract2 contract);

    void unsubscribe(Contract2 contract);

    /** Subscribes the contract, with or without its full top of book. */
    void subscribe(Contract2 contract, FullTopIndicator indicator);

    /** True when the contract is subscribed with the given full top of book indicator. */
    boolean hasIndicator(Contract2 contract, FullTopIndicator indicator);

    boolean isConnected();

    void setAutoRefresh(boolean autoRefresh);

    boolean isAutoRefresh();
}

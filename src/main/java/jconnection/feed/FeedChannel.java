package jconnection.feed;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.record.FullTopIndicator;
import jclient.record.SnapshotDataPermissions;

import jfix.ProxyMessage;

import rallero.ContractRecord;
import rallero.MarketDataRequest;
import rallero.TopQuote;

import torlerel.MoveRangeDocumentHandler;

/**
 * The market data feed one dispatcher delivers to: it knows the feed's contracts and
 * subscriptions, and takes the ticks, tops and snapshots the dispatcher decodes.
 */
public interface FeedChannel {

    /** The contract record of the conid, or null when the feed knows none. */
    ContractRecord getContract(int conid);

    /** Takes a contract record the service sent. */
    void registerContract(ContractRecord record);

    /** The request the feed's records are being served for. */
    MarketDataRequest getRequest();

    /** Marks the feed as delivering data. */
    void setActive(boolean active);

    /** Whether the feed's connection is up. */
    boolean isConnected();

    /** Whether the feed can take requests. */
    boolean isAvailable();

    /** Whether the contract is subscribed on the feed. */
    boolean isSubscribed(Contract2 contract);

    /** Subscribes the contract on the feed. */
    void subscribeContract(Contract2 contract);

    /** The snapshot permissions the feed has for the contract. */
    SnapshotDataPermissions getSnapshotPermissions(Contract2 contract);

    /** Whether full top of book is enabled for the contract under the indicator. */
    boolean isFullTopEnabled(Contract2 contract, FullTopIndicator indicator);

    /** Records the full top indicator of the contract. */
    void setFullTop(Contract2 contract, FullTopIndicator indicator);

    /** Publishes the top of book of the contract; done runs once it is published, when given. */
    void publishTop(Contract2 contract, MarketDataType type, TopQuote topQuote, String extra, Runnable done);

    /** Publishes the top of a generic tick document; done runs once it is published, when given. */
    void publishTop(MoveRangeDocumentHandler document, MarketDataType type, String extra, Runnable done);

    /** Publishes a snapshot to the feed's subscribers. */
    void publishSnapshot(MarketDataSnapshot snapshot);

    /** A quote tick message arrived. */
    void onQuote(ProxyMessage msg);

    /** A trade tick message arrived. */
    void onTrade(ProxyMessage msg);

    /** A bid/ask tick message arrived. */
    void onBidAsk(ProxyMessage msg);

    /** A message saying there is no data arrived. */
    void onNoData(ProxyMessage msg);

    /** A status message arrived. */
    void onStatus(ProxyMessage msg);
}

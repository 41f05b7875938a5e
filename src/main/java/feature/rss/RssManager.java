package feature.rss;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.AppContext;
import jclient.Contract2;

/**
 * The news and fundamentals feeds of the session: subscriptions to the stories of contracts, and
 * the aggregators that collect them. Stories received for a contract go to its aggregators and to
 * every subscription of that contract.
 */
public class RssManager {
    private final RssAggregator aggregator = new RssAggregator();
    private final List<RssSubscription> subscriptions = new CopyOnWriteArrayList<>();
    private final List<RssAggregator> aggregators = new CopyOnWriteArrayList<>();

    /** The aggregator shared by the views of the session. */
    public RssAggregator getAggregator() {
        return aggregator;
    }

    /** Follows the stories of the contract; the listener hears of every change. */
    public RssSubscription subscribe(Contract2 contract, RssListener listener, String filter, AggregatorSource source, boolean live) {
        RssSubscription subscription = new RssSubscription(this, contract, listener, filter, source, live);
        subscriptions.add(subscription);
        for (RssAggregator a : aggregators) {
            if (a.isRegistered(contract)) {
                subscription.setItems(a.getItems(contract));
                break;
            }
        }
        return subscription;
    }

    /** Has the shared aggregator collect the contract's stories from the source; live follows new ones too. */
    public RssSubscription load(Contract2 contract, AggregatorSource source, boolean live) {
        register(aggregator, contract);
        return subscribe(contract, null, null, source, live);
    }

    void remove(RssSubscription subscription) {
        subscriptions.remove(subscription);
    }

    /** Has the aggregator collect the stories of the contract. */
    public void register(RssAggregator target, Contract2 contract) {
        if (!aggregators.contains(target)) {
            aggregators.add(target);
        }
        target.register(contract);
    }

    public void unregister(RssAggregator target, Contract2 contract) {
        target.unregister(contract);
    }

    /** A new client handle; it starts out inactive and stopped. */
    public RssClient createClient() {
        return new RssClient(this);
    }

    /** Starts or stops the client's collection; unless immediate, on the session's task queue. */
    public void activate(RssClient client, boolean active, boolean immediate) {
        Runnable change = () -> {
            client.setActive(active);
            client.setStarted(active);
        };
        if (immediate) {
            change.run();
        } else {
            AppContext.getTaskQueue().post(change);
        }
    }

    /** Ends the client: its contracts are no longer collected for it. */
    public void close(RssClient client, boolean immediate) {
        if (immediate) {
            client.close();
        } else {
            AppContext.getTaskQueue().post(client::close);
        }
    }

    /** Has the client follow the contract. */
    public void subscribe(RssClient client, Contract2 contract) {
        client.add(contract);
    }

    public void unsubscribe(RssClient client, Contract2 contract) {
        client.remove(contract);
    }

    /** Takes stories received for the contract and passes them on. */
    public void onStories(Contract2 contract, List<RssItem> stories) {
        List<RssItem> all = stories;
        for (RssAggregator a : aggregators) {
            if (a.isRegistered(contract)) {
                all = a.add(contract, stories);
            }
        }
        for (RssSubscription s : subscriptions) {
            if (s.getContract() != null && s.getContract().getConid() == contract.getConid()) {
                s.setItems(all);
            }
        }
    }
}

package feature.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jclient.ContractUtils;

/**
 * The stories of one contract that a listener follows, from news or from fundamentals, newest
 * first. Destroying it stops the updates.
 */
public class RssSubscription {
    private final RssManager manager;
    private final Contract2 contract;
    private final RssListener listener;
    private final String filter;
    private final AggregatorSource source;
    private final boolean live;
    private volatile List<RssItem> items = Collections.emptyList();
    private volatile boolean destroyed;

    RssSubscription(RssManager manager, Contract2 contract, RssListener listener, String filter, AggregatorSource source, boolean live) {
        this.manager = manager;
        this.contract = contract;
        this.listener = listener;
        this.filter = filter;
        this.source = source;
        this.live = live;
    }

    public Contract2 getContract() {
        return contract;
    }

    public AggregatorSource getSource() {
        return source;
    }

    /** Text a story's headline must hold to be kept; null keeps all. */
    public String getFilter() {
        return filter;
    }

    /** Whether new stories are passed on as they come, not only on the first load. */
    public boolean isLive() {
        return live;
    }

    public List<RssItem> getItems() {
        return items;
    }

    /** Whether the subscription follows the company of the contract info. */
    public boolean matches(ContractUtils utils) {
        return utils != null && contract != null && contract.getContractUtils() != null
            && contract.getContractUtils().getConid() == utils.getConid();
    }

    /** Takes the stories of the contract, keeps those that pass the filter and tells the listener. */
    void setItems(List<RssItem> stories) {
        if (destroyed) {
            return;
        }
        List<RssItem> kept = new ArrayList<>();
        for (RssItem item : stories) {
            if (filter == null || (item.getHeadline() != null && item.getHeadline().contains(filter))) {
                kept.add(item);
            }
        }
        items = Collections.unmodifiableList(kept);
        if (listener != null) {
            listener.onItemsChanged(this);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        items = Collections.emptyList();
        manager.remove(this);
    }
}

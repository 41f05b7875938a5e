package feature.company.fundamentals;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fundamentals sections offered to the user. Load listeners get the sections each time they
 * are loaded, at once when they are known already (the first listener has them made); update
 * listeners hear when what is offered changed and should be asked for again.
 */
public class FundamentalsService {
    private final List<LoadListener> loadListeners = new CopyOnWriteArrayList<>();
    private final List<FundamentalsUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private volatile ActiveSections sections;

    private final Coverage coverage = new Coverage();

    /** Which contracts have company fundamentals. */
    public Coverage getCoverage() {
        return coverage;
    }

    /** The sections last loaded; null before the first load. */
    public ActiveSections getSections() {
        return sections;
    }

    /** Takes the sections the server reported and passes them on to the load listeners. */
    public void setSections(ActiveSections sections) {
        this.sections = sections == null ? ActiveSections.EMPTY : sections;
        for (LoadListener listener : loadListeners) {
            listener.onSectionsLoaded(this.sections);
        }
    }

    public void addLoadListener(LoadListener listener) {
        if (listener == null || loadListeners.contains(listener)) {
            return;
        }
        loadListeners.add(listener);
        ActiveSections known = sections;
        if (known == null) {
            // the first listener has the sections made
            load();
        } else {
            listener.onSectionsLoaded(known);
        }
    }

    /** Makes the sections the view offers, each with its own label, and passes them on. */
    public void load() {
        List<ActiveSection> offered = new ArrayList<>();
        for (FundamentalItem item : BaseFundamentalsSection.ALL.all()) {
            if (item instanceof BaseFundamentalsSection) {
                offered.add(new ActiveSection((BaseFundamentalsSection) item));
            }
        }
        setSections(new ActiveSections(offered));
    }

    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    public void addUpdateListener(FundamentalsUpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    public void removeUpdateListener(FundamentalsUpdateListener listener) {
        updateListeners.remove(listener);
    }

    /** Tells the update listeners that what is offered changed. */
    public void fireUpdated() {
        for (FundamentalsUpdateListener listener : updateListeners) {
            listener.onFundamentalsUpdated();
        }
    }

    private final jfix.Subscription fundamentalsSubscription = new jfix.Subscription("Fundamentals");
    private final jfix.Subscription legacySubscription = new jfix.Subscription("Legacy fundamentals");
    private volatile boolean subscriptionsReported;

    /** The user's subscription to the fundamentals content. */
    public jfix.Subscription getFundamentalsSubscription() {
        return fundamentalsSubscription;
    }

    /** The user's subscription to the older (legacy) fundamentals content. */
    public jfix.Subscription getLegacySubscription() {
        return legacySubscription;
    }

    /** Whether the server has reported the states of the two subscriptions yet. */
    public boolean isAvailable() {
        return subscriptionsReported;
    }

    /**
     * Marks the subscriptions as reported (once their states are set) or unknown again; what is
     * offered then changes, so the update listeners are told.
     */
    public void setAvailable(boolean reported) {
        this.subscriptionsReported = reported;
        fireUpdated();
    }

    /**
     * The depth subscriptions of the session's book windows: those the session's account changes
     * keep.
     */
    public feature.subscription.DeepSubscriptionMgr getDeepSubscriptionMgr() {
        return jclient.ClientContext.getInstance().getAccountChanges().getListener();
    }
}

package feature.analystaction.data;

import feature.analystaction.AnalystActionPeriod;
import feature.analystaction.AnalystActionRegion;
import feature.analystaction.NavContext;
import feature.analystaction.data.xml.AnalystActionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The analyst actions loaded for one category and period. The request binds it to its context
 * and gives it a callback, which runs whenever records arrive, until the loader is cancelled.
 */
public class PricingLoader {
    private final AnalystActionRegion category;
    private final AnalystActionPeriod period;
    private final List<AnalystActionItem> records = new ArrayList<>();
    private NavContext navContext;
    private Runnable callback;
    private boolean cancelled;

    public PricingLoader(AnalystActionRegion category, AnalystActionPeriod period) {
        this.category = category;
        this.period = period;
    }

    public AnalystActionRegion getCategory() {
        return category;
    }

    public AnalystActionPeriod getPeriod() {
        return period;
    }

    public synchronized NavContext getNavContext() {
        return navContext;
    }

    public synchronized void setNavContext(NavContext navContext) {
        this.navContext = navContext;
    }

    /** Sets the callback and runs it at once when records are already loaded. */
    public void setCallback(Runnable callback) {
        boolean loaded;
        synchronized (this) {
            this.callback = callback;
            loaded = !records.isEmpty() && !cancelled;
        }
        if (loaded) {
            callback.run();
        }
    }

    /** Adds arrived records and runs the callback. */
    public void addRecords(List<AnalystActionItem> arrived) {
        Runnable toRun;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            records.addAll(arrived);
            toRun = callback;
        }
        if (toRun != null) {
            toRun.run();
        }
    }

    /** The actions loaded so far, in the order they arrived. */
    public synchronized List<AnalystActionItem> getItems() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    /** Stops the callback from running for later records. */
    public synchronized void cancel() {
        cancelled = true;
        callback = null;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }
}

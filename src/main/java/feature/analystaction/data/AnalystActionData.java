package feature.analystaction.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.analystaction.AnalystActionListener;
import feature.analystaction.AnalystActionPeriod;
import feature.analystaction.AnalystActionRegion;
import feature.analystaction.NavContext;

import jclient.ClientContext;

import twslaunch.trader.common.Disposable;

/**
 * The analyst actions of one region and day for a window that shows them beside other data (the
 * calendar): asked of the analyst action service when started, handed to the registered
 * listeners as they arrive.
 */
public class AnalystActionData implements AnalystActionListener, Disposable {

    private final NavContext context;
    private final List<AnalystActionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile PricingLoader content;
    private volatile boolean started;
    private volatile boolean destroyed;

    /** The actions of today in the United States. */
    public AnalystActionData() {
        this(new NavContext(AnalystActionRegion.US, AnalystActionPeriod.TODAY));
    }

    public AnalystActionData(NavContext context) {
        this.context = context;
    }

    public NavContext getNavContext() {
        return context;
    }

    /** The content loaded so far, or null before the first answer. */
    public PricingLoader getContent() {
        return content;
    }

    public void addListener(AnalystActionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AnalystActionListener listener) {
        listeners.remove(listener);
    }

    /** Sends the request once; a loaded content is handed over at once. */
    public void start() {
        if (started || destroyed) {
            return;
        }
        started = true;
        ClientContext.getInstance().getServices().getAnalystActionService().requestContent(context, this);
    }

    @Override
    public void onContent(PricingLoader loaded) {
        if (destroyed) {
            return;
        }
        content = loaded;
        for (AnalystActionListener listener : listeners) {
            listener.onContent(loaded);
        }
    }

    @Override
    public void onMessage(String message) {
        if (destroyed) {
            return;
        }
        for (AnalystActionListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    /** Stops handing answers on; the shared request stays for the other windows. */
    @Override
    public void destroy() {
        destroyed = true;
        listeners.clear();
    }
}

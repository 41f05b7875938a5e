/*
 * Keeps one contract's insider holdings, fetches them through the global fundamentals request
 * service and hands the result to waiting listeners. load either replays a finished result or
 * tells listeners loading has begun and sends a request with this object as callback; onResponse
 * and onError route to handleResponse and handleError, which set loaded and notify. Each
 * notification drains the listener list, so a listener hears the result once. The list is accessed
 * under its own lock, and loaded is volatile so callback threads see it.
 */
package cybezo.financials;

import java.util.ArrayList;
import java.util.Collection;

import feature.company.fundamentals.FundamentalsChangeListener;
import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.NameMatchPredicate;
import feature.company.fundamentals.data.insiderinst.InsiderHoldings;
import feature.company.fundamentals.types.BaseFundamentalsSection;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jutils.thread.KeyedThread;

/**
 * Holder of a security's insider holdings data.
 * Listeners are notified once the data has been loaded or its retrieval has failed
 */
public class FinancialsProvider implements NameMatchPredicate, FundamentalsChangeListener, KeyedThread {

    private long lastUpdated;
    private final Collection<InsiderFinancialsListener> listeners;
    private final Contract2 client;
    private InsiderHoldings insiderData;      // Current data
    private final int key;
    private volatile boolean loaded;
    private String errorMessage;

    private static final String MISSING_DATA = "Data missing";

    /**
     * While any listener is waiting this reports the current time, otherwise the time of the last
     * add, request, response or error.
     */
    public long getLastUpdated() { return hasListeners() ? System.currentTimeMillis() : lastUpdated; }

    @Override
    public Comparable getKey() {
        return key;
    }

    private static ClientContext getGlobalContext() {
        return ClientContext.instance();
    }

    public FinancialsProvider(Contract2 client) {
        this.listeners = new ArrayList<InsiderFinancialsListener>();
        this.client = client;
        this.key = client.getId();
        // The data starts as EMPTY, which notifyListeners reports as a failure carrying
        // errorMessage.
        this.insiderData = InsiderHoldings.EMPTY;
        this.loaded = false;
        this.errorMessage = "";
        updateTimestamp();
    }

    public void onIdle() { }

    public void addListener(InsiderFinancialsListener l) {
        updateTimestamp();
        synchronized (listeners){ 
            listeners.add(l); 
        }
        // When already loaded, every pending listener, not just the new one, is notified and
        // removed; otherwise only the new listener hears onDataLoading, and no request is sent
        // until load is called.
        if ( loaded )  notifyListeners();                                    // Existing data usable
        else           l.onDataLoading();                                              // No data yet
    }

    private boolean hasListeners() {
        synchronized (listeners){ return listeners.size() > 0; }
    }

    /**
     * The list is copied and cleared under the lock so callbacks run unlocked and a listener added
     * meanwhile waits for the next notification. Empty data means onFailed; stored data goes to
     * onLoaded even if an error arrives after it was stored.
     */
    private void notifyListeners() {
        Collection<InsiderFinancialsListener> local = new ArrayList<InsiderFinancialsListener>();
        synchronized (listeners){ 
            local.addAll(listeners); 
            listeners.clear();
        }
        for (InsiderFinancialsListener l : local  ) {
            if ( InsiderHoldings.isEmpty(insiderData) ) l.onFailed(client,errorMessage);
            else                                     l.onLoaded(client,insiderData);
        }
    }
    private void notifyDataLoading() {
        Collection<InsiderFinancialsListener> local = new ArrayList<InsiderFinancialsListener>();
        // Unlike notifyListeners this keeps the list, since these listeners still await the
        // result.
        synchronized (listeners){ 
            local.addAll(listeners);
        }
        for (InsiderFinancialsListener l : local  ) l.onDataLoading();
    }

    public void load() {
        if ( loaded ) {
            notifyListeners();
        } else {
            // Each call made while not loaded sends another request.
            notifyDataLoading();
            requestData();
        }
    }

    private void requestData() {
        updateTimestamp();
        getGlobalContext().getDataServices().getFundamentalsRequests().request(resolveRequestType(), BaseFundamentalsSection.INSIDER_HOLDINGS,this);
    }

    @Override
    public void onResponse(ContractUtils c, BaseFundamentalsSection request, FundamentalsState resp) {
        handleResponse(c, request, resp);
    }

    private void updateTimestamp() {
        lastUpdated = System.currentTimeMillis();
    }

    private ContractUtils resolveRequestType() {
        if (Contract2.isEmpty(client)) {
            return ContractUtils.EMPTY;
        } else {
            return client.getContractUtils();
        }
    }

    @Override
    public void handleResponse(ContractUtils c, BaseFundamentalsSection request, FundamentalsState resp) {
        updateTimestamp();
        // Once loaded, later responses are not parsed; they only flush pending listeners.
        // Responses for other sections leave the state untouched.
        if ( loaded ) {
            notifyListeners();
        } else if( BaseFundamentalsSection.INSIDER_HOLDINGS == request ) {
            // Prefers the holdings already parsed in the response and falls back to building them
            // from the contract id and raw content; if that also gives null, the data is left as
            // it was and the message becomes MISSING_DATA.
            InsiderHoldings fin = resp.getInsiderHoldings() == null ? InsiderHoldings.create(c.getConid(), resp.getContent()) : resp.getInsiderHoldings();
            if ( fin == null ) {
                this.errorMessage = MISSING_DATA;
            } else {
                this.insiderData = fin;
                this.errorMessage = null;
            }
            loaded = true;
            notifyListeners();
        }
    }

    @Override
    public void onError(ContractUtils c, BaseFundamentalsSection request, String msg) {
        handleError(c, request, msg);
    }

    @Override
    public void handleError(ContractUtils c, BaseFundamentalsSection request, String msg) {
        updateTimestamp();
        this.errorMessage = msg;
        // Marking loaded here makes later load calls replay the failure instead of requesting
        // again.
        loaded = true;
        notifyListeners();
    }
}

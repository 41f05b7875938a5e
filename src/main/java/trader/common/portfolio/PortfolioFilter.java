/*
 * Defines the base for portfolio row filters: subclasses decide, through matchesPosition and
 * matchesOrder, whether an account position or an order passes. Each instance keeps its own set of
 * FilterListener objects, guarded by synchronizing on that set, and notifyListeners calls
 * onFilterChanged on a copy of it. A static int shared by all filters is read through
 * getFilterFlags and computeFilterFlags to pick branches throughout this package. That value is 0
 * after class load, so computeFilterFlags yields 88, and the comments here follow that state.
 */
package trader.common.portfolio;

import java.util.HashSet;

import jclient.Contract2;

import talrenex.TradingSnapshot;

import jutils.StringUtils;

import portfolio.AccountPosition;

import trader.common.activity.FilterListener;

public abstract class PortfolioFilter {
    private static int sFilterFlags;
    /**
     * Guarded by its own monitor in addListener, removeListener and clearListeners, and while
     * notifyListeners copies it.
     */
    private final HashSet<FilterListener> listeners;
    
    static {
        // computeFilterFlags returns 88 while the shared value is 0, which it is when this runs,
        // so the test fails and the value stays 0.
        if (PortfolioFilter.computeFilterFlags() == 0) {
            PortfolioFilter.setFilterFlags(124);
        }
    }
    
    public PortfolioFilter() {
        listeners = new HashSet<FilterListener>();
    }
    
    public int getFilterKind() {
        return 0;
    }
    
    public Contract2 getDefaultSecType() {
        return Contract2.EMPTY;
    }

    /** The id of the contract the filter is about; 0 when it is about none. */
    public int getConid() {
        Contract2 c = getDefaultSecType();
        return c == null ? 0 : c.getConid();
    }

    /** The filters' mode: 0 once the shared flags are set, as they are from class load on. */
    public static int getFilterMode() {
        return computeFilterFlags();
    }

    /**
     * Under the load-time state flags is 88, so a null filter counts as no filter. Any other
     * filter counts only if it is the PortfolioFilters.NO_FILTER instance, compared by identity.
     */
    public static final boolean isNoFilter(PortfolioFilter filter) {
        int flags = PortfolioFilter.computeFilterFlags();
        PortfolioFilter fil = filter;
        
        if (flags != 0) {
            if (fil == null) {
                return true;
            }
            
            fil = filter;
        }
        
        if (fil != PortfolioFilters.NO_FILTER) {
            return false;
        }
        
        return true;
    }
    
    protected abstract boolean matchesPosition(AccountPosition p);
    
    protected abstract boolean matchesOrder(TradingSnapshot order);
    
    public final void addListener(FilterListener listener) {
        HashSet<FilterListener> hashSet = listeners;
        synchronized (hashSet) {
            listeners.add(listener);
        }
    }
    
    public final void removeListener(FilterListener listener) {
        HashSet<FilterListener> hashSet = listeners;
        synchronized (hashSet) {
            listeners.remove(listener);
        }
    }
    
    public final void notifyListeners() {
        int flags = PortfolioFilter.computeFilterFlags();
        HashSet<FilterListener> cloned;
        HashSet<FilterListener> hashSet = listeners;
        
        // notify a copy so listeners can be added or removed meanwhile
        synchronized (hashSet) {
            cloned = (HashSet<FilterListener>) listeners.clone();
        }
        
        // Under the load-time state flags is 88, so the continue is taken and every listener in
        // the copy is called, in HashSet iteration order.
        for (FilterListener listener : cloned) {
            listener.onFilterChanged();
            if (flags != 0) continue;
            break;
        }
        if (StringUtils.isEnabled()) {
            flags++;
            PortfolioFilter.setFilterFlags(flags);
        }
    }
    
    /** Releases the filter: its listeners are dropped. */
    public void dispose() {
        clearListeners();
    }

    public void clearListeners() {
        HashSet<FilterListener> hashSet = listeners;
        synchronized (hashSet) {
            listeners.clear();
        }
    }
    
    public static void setFilterFlags(int flags) {
        sFilterFlags = flags;;
    }
    
    public static int getFilterFlags() {
    	return sFilterFlags;
    }
    
    /**
     * Inverts the shared value: 0 gives 88 and any other value gives 0. Callers test this method
     * with != 0 where they test getFilterFlags with == 0, so both tests pick the same branch.
     */
    public static int computeFilterFlags() {
        if (PortfolioFilter.getFilterFlags() == 0) {
            return 88;
        }
        
        return 0;
    }
}

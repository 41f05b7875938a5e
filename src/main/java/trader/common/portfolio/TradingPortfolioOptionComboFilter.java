/*
 * Keeps the contract id to match in conId. Combo positions go to a per-leg check, while other
 * positions and every order go to a direct id check. In both checks an id passes when it equals
 * conId or when its cached contract is an OPT, FOP, WAR or IOPT whose underlying id equals conId.
 * Contracts come from the ClientContext contract cache through PortfolioFilters.getClient.
 * setConId calls notifyListeners only when the id actually changes.
 */
package trader.common.portfolio;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.Contract2;

import talrenex.TradingSnapshot;

import jfix.ColumnFilter;
import jfix.ComboLegs;

import portfolio.AccountPosition;

/**
 * Filter that keeps positions and orders of one contract and of the options
 * whose underlying is that contract. A combo matches when all of its legs do.
 */
public final class TradingPortfolioOptionComboFilter extends PortfolioFilter {
    
    /**
     * The security types counted as options by isOptionContract, compared through Set.contains.
     */
    private static final Set<ColumnFilter> OPTION_SEC_TYPES = Stream.of(
            ColumnFilter.OPT,
            ColumnFilter.FOP,
            ColumnFilter.WAR,
            ColumnFilter.IOPT
         ).collect(Collectors.toSet());
    
    /**
     * 0 until setConId is called. getFilterKind and getConid both return it, so filters on
     * different ids report different kinds.
     */
    private int conId;
    
    // ---------------------------------------------------------------------
    // Filter Operations
    // ---------------------------------------------------------------------
    
    @Override
    protected boolean matchesPosition(AccountPosition p) {
        // getFilterFlags is 0 under the load-time state, so combos go to matchesComboLegs and
        // other positions to matchesConId.
        int flags = PortfolioFilter.getFilterFlags();
        boolean result = PortfolioFilterUtil.isComboPosition(p);
        
        if (flags == 0) {
            if (result) {
                return this.matchesComboLegs(p);
            }
            result = this.matchesConId(p);
        }
        return result;
    }
    
    @Override
    protected boolean matchesOrder(TradingSnapshot order) {
        return this.matchesOrderConId(order);
    }
    
    private boolean matchesComboLegs(AccountPosition x) {
        
        // When no legs are found the list is empty and the combo passes. Each leg must be conId
        // itself or an option on it, and the first failing leg returns false. Example: conId 100
        // with legs [100, 205], where 205 is an OPT on underlying 100, gives true; if 205 is a
        // stock, the result is false.
        ComboLegs con = PortfolioFilterUtil.getComboLegs(x);
        final int flags = PortfolioFilter.getFilterFlags();
        List<Integer> legIds = (flags != 0)
                ? con.getLegConids()
                : (con == null) ? Collections.emptyList() : con.getLegConids();
        
        boolean accumulation = true;
        for (int legid: legIds) {
            accumulation = (flags != 0) ? ((legid & 1) != 0) : ((legid == conId) ? true : isOptionContract(legid));
            if (flags != 0) {
                break;
            }
            
            if (flags != 0 || accumulation) {
                continue;
            }
            
            accumulation = false;
            break;
        }
        return accumulation;
    }
    
    private final boolean matchesOrderConId(TradingSnapshot r) {
        // Under the load-time state flags is 88: an equal id returns true, otherwise
        // isOptionContract is encoded as 1 or 0 and the low-bit test turns it back into a boolean.
        final int flags = PortfolioFilter.computeFilterFlags();
        
        int result = r.getConid();
        
        if (flags != 0) {
            if (result == conId) {
                return true;
            }
            
            result = this.isOptionContract(r.getConid()) ? 1 : 0;
        }
        
        return (result & 1) != 0;
    }
    
    private final boolean matchesConId(AccountPosition p) {
        // Same test as matchesOrderConId, applied to a position's conid.
        final int flags = PortfolioFilter.computeFilterFlags();
        
        int result = p.getConid();
        
        if (flags != 0) {
            if (result == conId) {
                return true;
            }
            result = this.isOptionContract(p.getConid()) ? 1 : 0;
        }
        
        return (result & 1) != 0;
    }
    
    private final boolean isOptionContract(int conid) {
        // A contract that Contract2.isEmpty reports as empty never counts. Any other contract
        // needs both an option security type and an underlying id equal to conId.
        final int flags = PortfolioFilter.computeFilterFlags();
        
        Contract2 con = PortfolioFilters.getClient().getContractCache().getContract(conid);
        boolean result = Contract2.isEmpty(con);
        
        if (flags != 0) {
            if (result) {
                return false;
            }
            
            result = OPTION_SEC_TYPES.contains(con.getSecType());
        }
        
        if (flags != 0) {
            if (result) {
                int contractConId = con.getUnderlyingConid();
                result = contractConId == conId;
            } else {
                result = false;
            }
        }
        
        return result;
    }
    
    // ---------------------------------------------------------------------
    // Getters and Setters
    // ---------------------------------------------------------------------
    
    @Override
    public int getFilterKind() {
        return conId;
    }
    
    @Override
    public int getConid() {
        return conId;
    }

    public void setConId(int conid) {
        // With the shared value 0, changed is 1 only when the new id differs. In that case the old
        // and new ids are logged at trace level before the assignment. The field is assigned in
        // either case, and listeners are notified only on a change: 100 to 100 does nothing, while
        // 100 to 200 notifies.
        final int flags = PortfolioFilter.getFilterFlags();
        int changed = this.conId;
        if (flags == 0) {
            changed = changed != conid ? 1 : 0;
        }
        int result = changed;
        if (flags == 0) {
            if (result != 0) {
                result = PortfolioFilters.getLogger().isTraceEnabled() ? 1 : 0;
                if (result != 0) {
                    PortfolioFilters.getLogger().trace("TradingPortfolioOptionComboFilter: conid changed: old={}, new={}", (Object)this.conId, (Object)conid);
                }
            }
            this.conId = conid;
            result = changed;
        }
        if (result == 0) {
            return;
        }
        this.notifyListeners();
    }

}

/*
 * Holds the user-set filter state (include zero-quantity rows, include cash rows, a symbol
 * substring) and applies it to positions and orders. matchesPosition and matchesOrder take the
 * same three steps in order. They reject cash rows unless cash is included, then reject
 * zero-quantity rows unless zero is included, then accept when the symbol filter is empty or the
 * row's contract symbol contains it, ignoring case. A position that fails the symbol test can
 * still pass as a combo whose every leg matches. NULL stands for no state: acceptsState rejects it
 * and copyFrom leaves it unchanged.
 */
package trader.common.portfolio;

import java.util.Collections;
import java.util.Iterator;

import jclient.ClientContext;
import jclient.Contract2;

import talrenex.TradingSnapshot;

import jfix.ComboLegs;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import portfolio.AccountPosition;

import twslaunch.jutils.CollectionUtils;

/**
 * This is the state of the portfolio filter, consisting of values that are user
 * adjustable. This class may have sets of logic associated with the application
 * of the state values, but its main purpose is to just hold the values. The
 * {@link PortfolioFilterState#NULL} is never valid, so rows are rejected while
 * it is in use.
 */
public class PortfolioFilterState implements Cloneable, DontObfuscate {
    
    public static final PortfolioFilterState NULL = new PortfolioFilterState() {
        
        @Override
        public boolean matchesPosition(AccountPosition position) {
            return true;
        }
        
        @Override
        public boolean matchesOrder(TradingSnapshot order) {
            return true;
        }
        
        @Override
        public boolean isValid() {
            return false;
        }
        
        @Override
        protected Object clone() throws CloneNotSupportedException {
            // Gives back a plain PortfolioFilterState with the same values, not NULL itself, so
            // the copy reports isValid as true.
            return super.copy();
        }
    };
    
    /**
     * Includes zero rows, excludes cash and has an empty symbol filter. It is never handed out;
     * createDefault returns a copy, so callers can change their own without touching this one.
     */
    private static final PortfolioFilterState DEFAULT = new PortfolioFilterState(true, false, StringUtils.EMPTY);
    
    protected static final ClientContext getClient() {
        return ClientContext.getInstance();
    }
    private boolean m_includeZero;
    private boolean m_includeCash;
    /**
     * Marked transient, so Java serialization leaves it out. A value that CollectionUtils.isEmpty
     * reports as empty turns the symbol test off.
     */
    private transient String symbolFilter;
    
    // ---------------------------------------------------------------------
    // Getters and Setters
    // ---------------------------------------------------------------------
    
    public boolean getIncludeZero() {
        return m_includeZero;
    }
    
    public boolean isIncludeCash() {
        return m_includeCash;
    }

    public String getSymbolFilter() {
        return symbolFilter;
    }
    
    public boolean isValid() {
        return true;
    }
    
    public void setIncludeZero(boolean includeZero) {
        m_includeZero = includeZero;
    }
    
    public void setSymbolFilter(String symbolText) {
        symbolFilter = symbolText;
    }
    
    public void setIncludeCash(boolean includeCash) {
        m_includeCash = includeCash;
    }
    
    // ---------------------------------------------------------------------
    // Constructors and Utilities
    // ---------------------------------------------------------------------
    
    public PortfolioFilterState() {
    }
    
    public PortfolioFilterState(boolean includeZero, boolean includeCash, String symbolFilter) {
        m_includeCash = includeCash;
        m_includeZero = includeZero;
        this.symbolFilter = symbolFilter;
    }
    
    protected PortfolioFilterState copy() throws CloneNotSupportedException {
        // Builds a new instance from the three values. Nothing here throws, despite the declared
        // exception.
        return new PortfolioFilterState(m_includeZero, m_includeCash, symbolFilter);
    }
    
    /**
     * DEFAULT is a plain instance whose copy cannot throw, so the null branch is never reached.
     */
    public static PortfolioFilterState createDefault() {
        try {
            return DEFAULT.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static final boolean acceptsState(PortfolioFilterState filter) {
        // Under the load-time state filterFlags is 88, so null gives false. Otherwise isValid
        // decides, which rejects NULL.
        final int filterFlags = PortfolioFilter.computeFilterFlags();
        if (filterFlags != 0) {
            if (filter == null) {
                return false;
            }
        }
        
        final boolean isValid = filter.isValid();
        if (filterFlags == 0) {
            return isValid;
        }
        
        return isValid ? true : false;
    }
    
    
    // ---------------------------------------------------------------------
    // Filter Operations
    // ---------------------------------------------------------------------
    
    public boolean matchesPosition(AccountPosition position) {
        final int flags = PortfolioFilter.computeFilterFlags();
        // hasSymbolMatch reports whether the position's amount is zero, so after this block result
        // means "quantity is zero". A cash row returns false here when cash is excluded.
        boolean result = PortfolioFilterUtil.isCashPosition(position);
        if (flags != 0) {
            if (result) {
                result = m_includeCash;
                if (flags != 0) {
                    if (!result) {
                        return false;
                    }
                    result = PortfolioFilterUtil.hasSymbolMatch(position);
                }
            } else {
                result = PortfolioFilterUtil.hasSymbolMatch(position);
            }
        }
        // A zero row returns false when zero rows are excluded. After this block, result is
        // whether the symbol filter is empty.
        if (flags != 0) {
            if (result) {
                result = m_includeZero;
                if (flags != 0) {
                    if (!result) {
                        return false;
                    }
                    result = CollectionUtils.isEmpty(symbolFilter);
                }
            } else {
                result = CollectionUtils.isEmpty(symbolFilter);
            }
        }
        // Example: filter "ap" against symbol "AAPL" gives "aapl".contains("ap"), which is true. A
        // non-matching combo is decided by matchesComboLegs; a non-matching single position
        // returns false.
        if (flags != 0) {
            if (!result) {
                result = this.matchesSymbol(position.getConid(), symbolFilter);
                if (flags == 0) {
                    return result;
                }
                if (!result) {
                    result = PortfolioFilterUtil.isComboPosition(position);
                    if (flags != 0) {
                        if (result) {
                            return this.matchesComboLegs(position);
                        }
                        result = false;
                    }
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
    
    public boolean matchesOrder(TradingSnapshot order) {
        // Reads getFilterFlags, whose 0 picks the same branches as the nonzero computeFilterFlags
        // in matchesPosition. Orders have no combo fallback, so a symbol miss rejects the order.
        final int flags = PortfolioFilter.getFilterFlags();
        boolean result = PortfolioFilterUtil.isCashOrder(order);
        if (flags == 0) {
            if (result) {
                result = m_includeCash;
                if (flags == 0) {
                    if (!result) {
                        return false;
                    }
                    result = PortfolioFilterUtil.hasComboLegMatch(order);
                }
            } else {
                result = PortfolioFilterUtil.hasComboLegMatch(order);
            }
        }
        if (flags == 0) {
            if (result) {
                result = m_includeZero;
                if (flags == 0) {
                    if (!result) {
                        return false;
                    }
                    result = CollectionUtils.isEmpty(symbolFilter);
                }
            } else {
                result = CollectionUtils.isEmpty(symbolFilter);
            }
        }
        if (flags == 0) {
            if (!result) {
                result = this.matchesSymbol(order.getConid(), symbolFilter);
                if (flags != 0) {
                    return result;
                }
                
                if (!result) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }
    
    private boolean matchesComboLegs(AccountPosition position) {
        // Every leg's contract symbol must contain the filter. The first leg that misses ends the
        // loop with false, and a combo with no legs passes. Legs come from
        // PortfolioFilterUtil.getComboLegs.
        final int flags = PortfolioFilter.getFilterFlags();
        ComboLegs legs = PortfolioFilterUtil.getComboLegs(position);
        boolean accumulation = true;
        
        for (Iterator<?> iterator = (position != null ? legs.getLegConids() : Collections.emptyList()).iterator(); iterator.hasNext();) {
            Integer legConid = (Integer) iterator.next();
            int n = legConid.intValue();
            
            accumulation = this.matchesSymbol(n, symbolFilter);
            
            if (flags != 0) {
                return accumulation;
            }
            
            if (flags != 0 || accumulation) {
                continue;
            }
            
            accumulation = false;
            break;
        }
        return accumulation;
    }
    
    private final boolean matchesSymbol(int conid, String filter) {
        final int flags = PortfolioFilter.getFilterFlags();
        
        // A contract that is missing from the cache, or that Contract2.isEmpty reports as empty,
        // never matches. Both sides are lowercased with the default locale before the substring
        // test.
        Contract2 c = getClient().getContractCache().getContract(conid);
        boolean matches = Contract2.isEmpty(c);
        
        if (flags == 0) {
            if (matches) {
                return false;
            }
            String symbol = c.getSymbol();
            symbol = symbol.toLowerCase();
            matches = symbol.contains(filter.toLowerCase());
        }
        return matches;
    }
    
    
    // ---------------------------------------------------------------------
    // Boiler Plate Operations
    // ---------------------------------------------------------------------
    
    @Override
    public String toString() {
        // With the shared value 0 this yields, for example, "PortfolioFilterState VALID
        // [m_includeZeroPositions=true, m_includeCashPositions=false, m_symbolFilter=ap]". NULL
        // gives "PortfolioFilterState NULL[" with no space before the bracket.
        final int flags = PortfolioFilter.getFilterFlags();
        StringBuilder builder = new StringBuilder();
        String text = "PortfolioFilterState ";
        
        if (flags == 0) {
            builder.append(text);
            text = (this == NULL) ? "NULL" : "VALID ";
        }
        
        text = builder.append(text).append("[m_includeZeroPositions=")
            .append(m_includeZero).append(", m_includeCashPositions=")
            .append(m_includeCash).append(", m_symbolFilter=")
            .append(symbolFilter).append("]").toString();
        
        if (flags != 0) {
            StringUtils.setValue(StringUtils.getValue());
        }
        
        return text;
    }

    public void copyFrom(PortfolioFilterState filter) {
        // Copies all three values from the given state into this one, so holders of this object
        // see the change. On NULL it returns at once, so the shared NULL never changes.
        final int filterFlags = PortfolioFilter.getFilterFlags();
        PortfolioFilterState self = this;
        PortfolioFilterState other = PortfolioFilterState.NULL;
        
        if (filterFlags == 0) {
            if (self == other) {
                return;
            }
            
            this.setIncludeZero(filter.getIncludeZero());
            this.setIncludeCash(filter.isIncludeCash());
            self = this;
            other = filter;
        }
        
        self.setSymbolFilter(other.getSymbolFilter());
    }
    
    public void clearSymbolFilter() {
        // Sets the symbol filter to null rather than to an empty string.
        this.setSymbolFilter(null);
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so a subclass that overrides copy also controls what clone returns.
        return this.copy();
    }
}

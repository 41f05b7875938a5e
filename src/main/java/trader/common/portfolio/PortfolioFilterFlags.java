/*
 * Holds three mutable include switches, for zero-quantity, cash and combo rows, plus three shared
 * presets built from them. The fields have setters and are not final, so changing a preset through
 * a setter changes it for every user.
 */
package trader.common.portfolio;

public class PortfolioFilterFlags {
    
    public static final PortfolioFilterFlags NONE = new PortfolioFilterFlags(false, false, false);
    /**
     * The constructor takes its arguments in the order zero, cash, combo, so this preset includes
     * zero and cash rows but not combos.
     */
    public static final PortfolioFilterFlags ZERO_AND_CASH = new PortfolioFilterFlags(true, true, false);
    public static final PortfolioFilterFlags ALL = new PortfolioFilterFlags(true, true, true);
    
    private boolean includeCash;
    private boolean includeZero;
    private boolean includeCombo;
    
    
    // ---------------------------------------------------------------------
    // Getters and Setters
    // ---------------------------------------------------------------------

    public boolean getIncludeZero() {
        return includeZero;
    }
    
    public boolean getIncludeCash() {
        return includeCash;
    }
    
    public boolean getIncludeCombo() {
        return includeCombo;
    }
    
    public boolean isAnyIncluded() {
        // With the shared value 0, which is its state from class load on, the result is true when
        // any of the three switches is set. For example, (false, false, true) gives true. Only
        // otherwise is includeCash read alone.
        final int flags = PortfolioFilter.getFilterFlags();
        boolean result = this.includeCash;
        if (flags == 0) {
            result = (this.includeCash || this.includeCombo || this.includeZero);
        }
        
        return result;
    }
    
    public void setIncludeZero(boolean includeZero) {
        this.includeZero = includeZero;
    }
    
    public void setIncludeCash(boolean includeCash) {
        this.includeCash = includeCash;
    }
    
    public void setIncludeCombo(boolean includeCombo) {
        this.includeCombo = includeCombo;
    }
    
    
    // ---------------------------------------------------------------------
    // Constructor and Utilities
    // ---------------------------------------------------------------------
    
    public PortfolioFilterFlags(boolean includeZero, boolean includeCash, boolean includeCombo) {
        this.includeZero = includeZero;
        this.includeCash = includeCash;
        this.includeCombo = includeCombo;
    }
    
    
}

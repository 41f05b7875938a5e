package jclient;

/**
 * How the session counts profit and loss: over which period, whether daily figures are shown,
 * whether commissions are included and whether positions may be backed out.
 */
public class PnlSettings {

    /** The period of the daily figures. */
    public static final String DAILY = "1D";

    private volatile String period = DAILY;
    private volatile boolean dailyPnlEnabled = true;
    private volatile boolean commissionIncluded = true;
    private volatile boolean backoutAllowed;
    private volatile String displayCurrency = "BASE";
    private volatile boolean precomputedDividends;

    /** The period profit and loss is counted over, e.g. "1D". */
    public String getPeriod() {
        return period;
    }

    public String current() {
        return period;
    }

    public void setPeriod( String period) {
        this.period = period == null || period.isEmpty() ? DAILY : period;
    }

    public boolean isDailyPnlEnabled() {
        return dailyPnlEnabled;
    }

    public void setDailyPnlEnabled( boolean on) {
        this.dailyPnlEnabled = on;
    }

    public boolean isCommissionIncluded() {
        return commissionIncluded;
    }

    public void setCommissionIncluded( boolean on) {
        this.commissionIncluded = on;
    }

    /** Positions may be backed out of the profit and loss. */
    public boolean isBackoutAllowed() {
        return backoutAllowed;
    }

    public void setBackoutAllowed( boolean on) {
        this.backoutAllowed = on;
    }

    private volatile boolean showTotals = true;

    /** Whether account tables show the total rows. */
    public boolean isShowTotals() {
        return showTotals;
    }

    public void setShowTotals( boolean on) {
        this.showTotals = on;
    }

    /** The currency profit and loss is shown in; "BASE" for the account's base currency. */
    /** Whether dividend columns show the values the server computed rather than computing them here. */
    public boolean usePrecomputedDividends() {
        return precomputedDividends;
    }

    public void setPrecomputedDividends( boolean on) {
        this.precomputedDividends = on;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public void setDisplayCurrency( String currency) {
        this.displayCurrency = currency == null || currency.isEmpty() ? "BASE" : currency;
    }
}

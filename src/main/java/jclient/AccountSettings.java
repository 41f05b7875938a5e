package jclient;

import jalrotor.def.AccountSpec;

/**
 * The account side of the session as the pages read it: the account shown, whether it is an
 * advisor's and shown consolidated, its base currency, and whether the account choice is locked.
 */
public class AccountSettings {

    private final ClientContext session;
    private volatile String baseCurrency = "USD";
    private volatile boolean consolidated;
    private volatile boolean locked;

    public AccountSettings( ClientContext session) {
        this.session = session;
    }

    private final java.util.List<belvalio.event.SettingsListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The listener is told when the consolidation, base currency or lock change. */
    public void addListener( belvalio.event.SettingsListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( belvalio.event.SettingsListener listener) {
        listeners.remove( listener);
    }

    private void fireChanged() {
        for ( belvalio.event.SettingsListener l : listeners) {
            l.onSettingsChanged();
        }
    }

    /** The account the session shows now. */
    public AccountSpec getAccount() {
        return session.getActiveAccount();
    }

    public AccountSpec getSelectedAccount() {
        return session.getSelectedAccount();
    }

    /** Same as getAccount(). */
    public AccountSpec getCurrentAccount() {
        return getAccount();
    }

    /** The session's accounts: which may trade and which are held away. */
    public trader.cm.BalanceService getAccountManager() {
        return session.getAccountManager();
    }

    /** Whether positions are read from the trades view (today's trades) rather than the portfolio. */
    public boolean useTradesView() {
        return session.getPreferences() != null && session.getPreferences().isTradesView();
    }

    /** The amount rounded to the cents of the account's base currency. */
    public double round( double amount, AccountSpec account) {
        return round( amount, baseCurrency());
    }

    /** The amount rounded to the smallest unit of the currency: whole units for JPY, cents otherwise. */
    public double round( double amount, String currency) {
        if ( amount == Double.MAX_VALUE || Double.isNaN( amount) || Double.isInfinite( amount)) {
            return amount;
        }
        int digits = "JPY".equals( currency) || "KRW".equals( currency) || "HUF".equals( currency) ? 0 : 2;
        return java.math.BigDecimal.valueOf( amount).setScale( digits, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** True while the session shows an account that is not inactive. */
    public boolean isActiveAccount() {
        return !AccountSpec.isBlank( getAccount()) && !session.isInactive();
    }

    /** Greeks need market data, so they are shown unless market data is restricted. */
    public boolean isGreeksAllowed() {
        return !session.isMarketDataRestricted();
    }

    /** The login is an advisor's, who manages client accounts. */
    public boolean isAdvisorAccount() {
        return session.isAdvisor();
    }

    /** The accounts of a group are shown as one. */
    public boolean isConsolidated() {
        return consolidated;
    }

    public void setConsolidated( boolean consolidated) {
        this.consolidated = consolidated;
        fireChanged();
    }

    /** The currency the account's values are counted in. */
    public String baseCurrency() {
        return baseCurrency;
    }

    /** Whether the account has a base currency set. */
    public boolean hasBaseCurrency() {
        return baseCurrency != null && !baseCurrency.isEmpty();
    }

    /** The base currency by its code. */
    public com.ib.jolt.ref.interest.Currency getBaseCurrency() {
        return com.ib.jolt.ref.interest.Currency.valueOf( baseCurrency);
    }

    public String getBaseCurrencyName() {
        return baseCurrency;
    }

    /** The base currency as a platform currency, e.g. for its symbol; null without one or for an unknown code. */
    public java.util.Currency getCurrency() {
        if ( !hasBaseCurrency()) {
            return null;
        }
        try {
            return java.util.Currency.getInstance( baseCurrency);
        } catch ( IllegalArgumentException e) {
            return null;
        }
    }

    public void setBaseCurrency( String currency) {
        if ( currency != null && !currency.isEmpty()) {
            this.baseCurrency = currency;
            fireChanged();
        }
    }

    /** The text put after values: their currency. */
    public String getValueSuffix() {
        return " " + baseCurrency;
    }

    /** The user may pick the account of an order: more than one account and the choice not locked. */
    public boolean allowAccountChoice() {
        return !locked && hasMultipleAccounts();
    }

    /** The account field is shown where the session has more than one account. */
    public boolean showAccountField() {
        return hasMultipleAccounts();
    }

    public boolean hasMultipleAccounts() {
        return session.isMultiAccount();
    }

    /** The session may only view and trade through its groups, not single accounts. */
    public boolean isGroupsOnly() {
        return session.isAdvisor() && session.isGroupAccountMode();
    }

    /** The session's account data is restricted. */
    public boolean isRestricted() {
        return session.isRestricted();
    }

    /** The user may not pick another account (e.g. while an order is being placed). */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked( boolean locked) {
        this.locked = locked;
        fireChanged();
    }

    private jalrotor.summary.SummaryLayout summaryLayout;
    private final jalrotor.export.ExportSettings summaryExportSettings = new jalrotor.export.ExportSettings();

    /** The columns of the account summary; the default ones until the user changes them. */
    public synchronized jalrotor.summary.SummaryLayout getSummaryLayout() {
        if ( summaryLayout == null) {
            summaryLayout = jalrotor.summary.SummaryLayout.createDefault();
        }
        return summaryLayout;
    }

    /** The columns of the account summary's market value section. */
    public jalrotor.summary.SummaryLayout getMarketValueLayout() {
        return jalrotor.marketvalue.MarketValueSummaryLayout.getInstance();
    }

    /** What an export of the account summary includes. */
    public jalrotor.export.ExportSettings getSummaryExportSettings() {
        return summaryExportSettings;
    }
}

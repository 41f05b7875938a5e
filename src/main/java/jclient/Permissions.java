package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the logged-in user is permitted to do and see: named grants the server sends at login
 * (trading, news, market data of a kind, order changes...) and valued ones such as limits.
 * A grant never received is not given. Listeners hear of every grant that changes.
 */
public class Permissions {

    private final Set<String> grants = ConcurrentHashMap.newKeySet();
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final PropertyChangeSupport listeners = new PropertyChangeSupport( this);
    private final ClientContext session;

    public Permissions( ClientContext session) {
        this.session = session;
    }

    /** Whether the login's account has accounts of its own below it, e.g. an advisor's clients. */
    public boolean hasSubAccounts() {
        String master = session.masterAccount();
        return !master.isEmpty() && !session.getSubAccounts( new jalrotor.def.AccountSpec( master), true).isEmpty();
    }

    /** The market data permission the server reported for the contract, or null while unknown. */
    public jclient.record.SnapshotDataPermissions get( Contract2 contract) {
        return session.getMarketDataManager().getPermissions( contract);
    }

    /**
     * The market data overline permission of the record: granted when the server reported a
     * snapshot or real-time permission for the record's contract.
     */
    public jfix.Permission forRecord( jclient.record.RecordSource record) {
        Contract2 contract = record == null ? null : record.getContract();
        jclient.record.SnapshotDataPermissions p = contract == null ? null : get( contract);
        return new jfix.Permission( new trader.common.tag.Tag( "Market_Data"), p != null && p.isSnapshotPermissioned());
    }

    /** Gives or takes the named grant. */
    public void setGranted( String name, boolean granted) {
        boolean changed = granted ? grants.add( name) : grants.remove( name);
        if ( changed) {
            listeners.firePropertyChange( name, !granted, granted);
        }
    }

    /** Sets a valued grant, e.g. a size limit. */
    public void setValue( String name, String value) {
        String old = value == null ? values.remove( name) : values.put( name, value);
        listeners.firePropertyChange( name, old, value);
    }

    /** True when the session offers the given column, action or menu item. */
    public boolean acceptsUI( Object target) {
        return session == null || session.getUiFilter().acceptsUI( target);
    }

    public boolean isGranted( String name) {
        return grants.contains( name);
    }

    public void addPropertyChangeListener( PropertyChangeListener listener) {
        listeners.addPropertyChangeListener( listener);
    }

    public void removePropertyChangeListener( PropertyChangeListener listener) {
        listeners.removePropertyChangeListener( listener);
    }

    /** The valued grant, its parts split at the separator and the first returned; "" when not given. */
    public String lookup( String separator, String name) {
        String value = values.getOrDefault( name, "");
        int i = separator == null || separator.isEmpty() ? -1 : value.indexOf( separator);
        return i < 0 ? value : value.substring( 0, i);
    }

    // ---- grants by what they are for

    public boolean has( Object what) { return what != null && isGranted( String.valueOf( what)); }
    public boolean isAllowed( Object feature) { return has( feature); }
    public boolean hasPermission( Object secType) { return has( secType); }
    /** The account may be traded: trading is allowed and the account is not read-only. */
    /** Whether the account may give order sizes as cash amounts. */
    public boolean allowsCashQuantity( String account) { return session.allowsCashQuantity() && !isGranted( "noCashQty:" + account); }
    public boolean canTrade( String account) { return allowsTradingAction() && !isGranted( "readOnly:" + account); }

    public boolean isReadOnly() { return session.isReadOnly(); }
    public boolean isRestricted() { return session.isRestricted(); }
    public boolean allowsTradingAction() { return !isReadOnly() && !isRestricted(); }
    /** Whether the login may rebalance an account straight to its target percentages. */
    public boolean isRebalanceToTargetAllowed() { return allowsTradingAction() && isGranted( "rebalanceToTarget"); }
    public boolean isTradingEnabled() { return allowsTradingAction(); }
    public boolean canModifyOrders() { return allowsTradingAction() && !isGranted( "noOrderChanges"); }
    /** True when rows of a page may be reordered (moved or sorted); a locked layout forbids it. */
    public boolean canMove() { return !isGranted( "lockedLayout"); }
    public boolean canModifyExtended() { return canModifyOrders() && isGranted( "extendedChanges"); }

    /** The permissions of Moody's ratings data, as granted now. */
    public jfix.Permission[] moodyRatings() {
        return new jfix.Permission[] { permission( "Moody_Ratings", "moodyRatings") };
    }
    /** The permission of analyst estimates, as granted now. */
    public jfix.Permission estimatesPermission() { return permission( "Estimates", "estimates"); }
    /** The permission of the supplementary fundamentals section, as granted now. */
    public jfix.Permission supplementPermission() { return permission( "Supplement", "supplement"); }
    /** The permission of the layouts' entitled columns, as granted now. */
    public jfix.Permission getColumnEntitlement() { return permission( "Entitled_Columns", "entitledColumns"); }
    /** Whether the entitlement under the key is granted; the same as has(key). */
    public boolean isEntitled( Object key) { return has( key); }

    private final ixnorel.holdingsExpiriesKey accessTable = new ixnorel.holdingsExpiriesKey();

    /** The API access of each contract's market data fields, as the server reported it. */
    public ixnorel.holdingsExpiriesKey getAccessTable() { return accessTable; }

    private jfix.Permission permission( String tagKey, String grant) {
        return new jfix.Permission( new trader.common.tag.Tag( tagKey), isGranted( grant));
    }

    public boolean isAllowed() { return isGranted( "feature"); }
    public boolean isPermitted() { return isGranted( "dailyPnl"); }
    public boolean isPnlEnabled() { return isGranted( "pnl"); }
    public boolean isNewsEnabled() { return isGranted( "news"); }
    public boolean isInteractiveEnabled() { return isGranted( "interactive"); }
    public boolean isHistoryQueryAllowed() { return isGranted( "historyQuery"); }
    public boolean isCalendarWebappEnabled() { return isGranted( "calendarWebapp"); }
    public boolean canViewDestinations() { return isGranted( "destinations"); }
    public boolean canRebalance() { return allowsTradingAction() && isGranted( "rebalance"); }
    public boolean allowsTaxAdjustedDividend() { return isGranted( "taxAdjustedDividend"); }
    public boolean allowsCashQuantity() { return isGranted( "cashQuantity"); }
    public boolean allowsAllAccounts() { return isGranted( "allAccounts"); }
    public boolean hasMarketValueAccess() { return isGranted( "marketValue"); }
    public boolean hasModels() { return isGranted( "models"); }
    public boolean allowsSecondOption() { return isGranted( "secondOption"); }
    public boolean allowsExtraPanel() { return isGranted( "extraPanel"); }
    public boolean allowsApiPermissionOption() { return isGranted( "apiPermissionOption"); }
    public boolean allowsAlerts() { return isGranted( "alerts"); }
    public boolean supportsAlgos() { return isGranted( "algos"); }
    public boolean supportsCashQuantity() { return allowsCashQuantity(); }
    /** The second time range of an order default is hidden unless it is granted. */
    public boolean isSecondTimeRangeHidden() { return !isGranted( "secondTimeRange"); }

    /** True when the order tag is allowed for the security type, or for every type. */
    public boolean supports( jfix.ColumnFilter secType, String tag) {
        return isGranted( tag) || secType != null && isGranted( secType.name() + ":" + tag);
    }

    /** A data service the user may be subscribed to. */
    public final class Service extends jfix.Permission {
        private final String name;

        private Service( String name) {
            super( new trader.common.tag.Tag( name), Permissions.this.isGranted( name));
            this.name = name;
        }

        /** Read anew on each call, as the server's grants change. */
        @Override
        public boolean isGranted() { return Permissions.this.isGranted( name); }
        @Override
        public boolean isEnabled() { return Permissions.this.isGranted( name); }
        public boolean isAllowed() { return Permissions.this.isGranted( name); }
        /** True when the user sees the service only in part (e.g. delayed or a basic set). */
        public boolean isRestricted() { return Permissions.this.isGranted( name + ":restricted"); }
        /** Whether the service's data may be shown frozen or delayed when no live data comes. */
        public boolean allowsFrozen() { return Permissions.this.isGranted( name) || Permissions.this.isGranted( name + ":frozen"); }
        /** The single sign-on action that opens the subscription page of the service. */
        public String ssoAction() { return feature.ssoserver.SsoAction.SUBSCRIPTION_MANAGEMENT.getAction(); }
    }

    public Service wsh() { return new Service( "wsh"); }
    public Service morningstar() { return new Service( "morningstar"); }
    /** Whether orders may carry a settlement type other than the regular one. */
    public Service settlementType() { return new Service( "settlementType"); }
    public Service fundamentals() { return new Service( "fundamentals"); }
    /** The earnings data service (earnings dates and figures of a company). */
    public Service earningsAccess() { return new Service( "earnings"); }
    public Service fundamentalsEntitlement() { return fundamentals(); }
    /** True when the user may see the extended set of fundamentals fields. */
    public boolean hasExtendedFundamentals() { return isGranted( "extendedFundamentals"); }
    public Service aliasEditing() { return new Service( "aliasEditing"); }
    /** FX market data. */
    public Service fx() { return new Service( "fx"); }
    /** Data and trading on the FX dealing venue. */
    public Service idealPro() { return new Service( "idealPro"); }

    /** Whether the login holds capability 1024, granted like the other switches. */
    public boolean allowsCapability1024() { return isGranted( "capability1024"); }

    /** Whether the session may trade: it is neither read-only nor restricted. */
    public boolean isTradingAllowed() { return allowsTradingAction(); }

    /** The snapshot permission the server reported for the contract, as get(contract). */
    public jclient.record.SnapshotDataPermissions getSnapshotPermissions( Contract2 contract) {
        return get( contract);
    }

    // Grants of the menu windows' items, by the names the server grants them under.
    public boolean isExtendedEnabled() { return isGranted( "extended"); }
    public boolean isHomeItemEnabled() { return isGranted( "homeItem"); }
    public boolean isHomeLayoutEnabled() { return isGranted( "homeLayout"); }
    public boolean isHomeNewsEnabled() { return isGranted( "homeNews"); }
    public boolean isHomeWatchlistEnabled() { return isGranted( "homeWatchlist"); }
    public boolean isVolatilityScannerEnabled() { return isGranted( "volatilityScanner"); }
    public boolean isVolatilityActionEnabled() { return isGranted( "volatilityAction"); }
    public boolean isResearchToolEnabled() { return isGranted( "researchTool"); }
    public boolean isResearchExtraAllowed() { return isGranted( "researchExtra"); }
    public boolean isResearchExtraRestricted() { return isGranted( "researchExtraRestricted"); }
    public boolean isOrderCentralExtraEnabled() { return isGranted( "orderCentralExtra"); }
    public boolean isAccountExtraEnabled() { return isGranted( "accountExtra"); }
    public boolean isClearingEnabled() { return isGranted( "clearing"); }
    public boolean isAccountReportEnabled() { return isGranted( "accountReport"); }
    public boolean isAccountSummaryHidden() { return isGranted( "accountSummaryHidden"); }
    public boolean isAccountStatementEnabled() { return isGranted( "accountStatement"); }
    public boolean isAccountTransferEnabled() { return isGranted( "accountTransfer"); }
    public boolean isAccountHistoryEnabled() { return isGranted( "accountHistory"); }
    public boolean isToolAnalysisEnabled() { return isGranted( "toolAnalysis"); }
    public boolean isAnalysisRestricted() { return isGranted( "analysisRestricted"); }
    public boolean isAnalysisMainEnabled() { return isGranted( "analysisMain"); }
    public boolean isAnalysisExtendedEnabled() { return isGranted( "analysisExtended"); }
    public boolean isHelpEnabled() { return isGranted( "help"); }
}

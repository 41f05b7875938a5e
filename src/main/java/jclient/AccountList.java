package jclient;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalrotor.def.AccountSpec;

/**
 * The accounts of the session as they were when asked for, in login order, with the one current
 * then. It cannot be changed.
 */
public class AccountList extends AbstractList<String> {

    private final List<String> ids;
    private final String current;

    /** Classification of each account by id, shared by all lists of the session. */
    private static final java.util.Map<String, java.util.concurrent.CompletableFuture<trader.cm.Classification>> CLASSIFICATIONS =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** The classification of the row's account; completes when it is set for the account. */
    public java.util.concurrent.CompletableFuture<trader.cm.Classification> getClassification( talrenex.DataRow row) {
        String account = row == null || row.getAccountId() == null ? "" : row.getAccountId();
        return CLASSIFICATIONS.computeIfAbsent( account, a -> new java.util.concurrent.CompletableFuture<>());
    }

    /** Keeps the classification the server gave for the account and completes its waiters. */
    public static void setClassification( String account, trader.cm.Classification classification) {
        java.util.concurrent.CompletableFuture<trader.cm.Classification> known =
                CLASSIFICATIONS.computeIfAbsent( account, a -> new java.util.concurrent.CompletableFuture<>());
        if ( !known.complete( classification)) {
            CLASSIFICATIONS.put( account, java.util.concurrent.CompletableFuture.completedFuture( classification));
        }
    }

    public AccountList( Collection<String> ids, String current) {
        this.ids = new ArrayList<>( ids);
        this.current = current == null ? "" : current;
    }

    @Override
    public String get( int index) {
        return ids.get( index);
    }

    @Override
    public int size() {
        return ids.size();
    }

    /** The current account; the empty spec when none is chosen. */
    public AccountSpec getCurrentAccount() {
        return current.isEmpty() ? AccountSpec.EMPTY : new AccountSpec( current);
    }

    /** The account chosen in the session, as getCurrentAccount. */
    public AccountSpec getSelection() {
        return getCurrentAccount();
    }

    /** The account selected in the session, as getCurrentAccount. */
    public AccountSpec getSelectedAccount() {
        return getCurrentAccount();
    }

    /** The base currencies of the accounts. */
    /** Same as getCurrencyInfo. */
    public trader.cm.BalanceService getCurrencies() {
        return getCurrencyInfo();
    }

    public trader.cm.BalanceService getCurrencyInfo() {
        return ClientContext.getInstance().getBalanceService();
    }

    /** What the session's accounts may do. */
    public Permissions getPermissions() {
        return ClientContext.getInstance().getPermissions();
    }

    /** Whether the list holds an account; the current one counts only with includeCurrent. */
    public boolean hasAny( boolean includeCurrent) {
        for ( String id : ids) {
            if ( includeCurrent || !id.equals( current)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the account is one of the session's: orders and instructions may name it. */
    public boolean isAllowed( String accountId) {
        return accountId != null && ids.contains( accountId);
    }

    /** The ids of the accounts, in login order. */
    public List<String> getAccountIds() {
        return java.util.Collections.unmodifiableList( ids);
    }

    /** The ids of the accounts the filter accepts, in login order, in a list the caller may change. */
    public List<String> getFilteredAccountIds( jutils.Filter filter) {
        List<String> result = new ArrayList<>();
        for ( String id : ids) {
            if ( filter.accept( id)) {
                result.add( id);
            }
        }
        return result;
    }

    public List<String> getIds() { return getAccountIds(); }

    /** Whether the session has more than one account, so orders must name theirs. */
    public boolean isMultiAccount() {
        return ids.size() > 1;
    }

    /** Whether orders must name their account: the session has more than one. */
    public boolean isAccountMandatory() {
        return isMultiAccount();
    }

    /** The account an order goes to when it names none: the current one, else the first in login order. */
    public AccountSpec getDefaultAccount() {
        if ( !current.isEmpty()) {
            return new AccountSpec( current);
        }
        return ids.isEmpty() ? AccountSpec.EMPTY : new AccountSpec( ids.get( 0));
    }

    /** The id of the default account; empty when the session has none. */
    public String getDefaultKey() {
        return getDefaultAccount().getAccountId();
    }

    /** The ids of the accounts the session knows, in login order. */
    public List<String> getKnownAccounts() {
        return getAccountIds();
    }

    /** The id of the current account; "" when none is current. */
    public String current() {
        return current;
    }

    /** Whether the id names one of the session's accounts or an account, alias, group or profile the advisor knows. */
    public boolean isKnownAccount( String accountId) {
        if ( accountId == null || accountId.isEmpty()) {
            return false;
        }
        if ( ids.contains( accountId)) {
            return true;
        }
        advisor.FAController fa = ClientContext.hasInstance() ? ClientContext.getInstance().getAllocations() : null;
        return fa != null && fa.isKnownAccount( accountId);
    }

    /** Whether user names typed for orders are looked up on the server: the session switch userNameLookup. */
    public boolean isLookupEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getFeatures().isEnabled( "userNameLookup");
    }

    /** Looks the user name up on the server for the account; completes with the lookup's status. */
    public java.util.concurrent.CompletableFuture<trader.cm.LookupStatus> lookup( AccountSpec spec, String userName) {
        String accountId = spec == null ? null : spec.getAccount();
        return UserNameService.of( ClientContext.getInstance()).lookup( accountId, userName)
                .thenApply( UserNameService.Reply::getStatus);
    }

    /** Whether the account of orders may be edited: there are several accounts, or user names are looked up. */
    public boolean isEditingAllowed() {
        return isMultiAccount() || isLookupEnabled();
    }

    /** The clearing (firm and intention) the order goes out with; null when it has none. */
    public String getClearing( Order order) {
        return order == null ? null : order.getAttributes().getClearingValue();
    }

    /**
     * Resolves the account for orders with the clearing: an account of the session (or of its
     * advisor) with a clearing is resolved, any other account is not found.
     */
    public java.util.concurrent.CompletableFuture<trader.cm.ResolveStatus> resolve( AccountSpec spec, String clearing) {
        String accountId = spec == null ? null : spec.getAccount();
        boolean resolved = accountId != null && !accountId.isEmpty() && clearing != null && !clearing.isEmpty()
                && isKnownAccount( accountId);
        return java.util.concurrent.CompletableFuture.completedFuture(
                resolved ? trader.cm.ResolveStatus.RESOLVED : trader.cm.ResolveStatus.NOT_FOUND);
    }

    /** The routes of the order within the firm: the user names of the firm's directory. */
    public List<String> getRoutes( Order order) {
        return new ArrayList<>( ClientContext.getInstance().getDestinations().getUserNames());
    }

    /**
     * Loads the route of the order after its account changed: whether its account may be routed
     * and the entity that carries out its routing strategy. Completes at once when the firm's
     * directory is there, else when it arrives.
     */
    public java.util.concurrent.CompletableFuture<trader.cm.RouteResult> load( Order order) {
        feature.destination.DestinationUtil destinations = ClientContext.getInstance().getDestinations();
        java.util.concurrent.CompletableFuture<trader.cm.RouteResult> result = new java.util.concurrent.CompletableFuture<>();
        Runnable complete = () -> {
            belvalio.RoutingStrategy strategy = order.getAttributes().getRoutingStrategy();
            result.complete( new trader.cm.RouteResult( destinations.accepts( order),
                    strategy == null ? null : destinations.findRouteDestination( strategy.name())));
        };
        if ( !destinations.isAvailable()) {
            feature.destination.DestinationHandle waiter = new feature.destination.DestinationHandle() {
                @Override
                public void destinationChanged( feature.destination.DestinationUtil util) {
                    if ( destinations.isAvailable()) {
                        destinations.removeListener( this);
                        complete.run();
                    }
                }
            };
            destinations.addListener( waiter);
            if ( !destinations.isAvailable()) {
                return result;
            }
            destinations.removeListener( waiter);
        }
        complete.run();
        return result;
    }

    /** Tells the order's views that its account data changed, so they show it again. */
    public void refresh( Order order) {
        if ( order != null) {
            order.fireChanged();
        }
    }
}

package jclient;

/**
 * The services of the session that work on its accounts, such as the account search.
 */
public class AccountServices {

    private final jalrotor.AccountSearchMgr searchManager;
    private final LedgerClient ledgerClient;

    private final ClientContext session;

    public AccountServices( ClientContext session) {
        this.session = session;
        this.searchManager = new jalrotor.AccountSearchMgr( session);
        this.ledgerClient = new LedgerClient( session);
    }

    /**
     * Shows a local change of the order (e.g. of its allocation): the session's order listeners
     * hear of an order it holds; an order not yet sent only tells its own listeners.
     */
    public void refreshOrder( Order order) {
        if ( order == null) {
            return;
        }
        if ( session.getOrders().find( order.getOrderId()) == order) {
            session.getOrders().update( order, false);
        } else {
            order.fireChanged();
        }
    }

    /** Whether the account is one of the session's own accounts that orders may go to. */
    public boolean isAccountEligible( String accountId) {
        if ( accountId == null || accountId.trim().isEmpty() || !session.getAccounts().contains( accountId)) {
            return false;
        }
        return jalrotor.def.AccountSpec.isEligible( new jalrotor.def.AccountSpec( accountId));
    }

    /** Loads the snapshot of the account the request names; the callback gets it once loaded. */
    public void request( AccountRequest request, jalrotor.models.Callback<portfolio.model.AccountSnapshot2> callback) {
        session.snapshotService().request( request, callback);
    }

    private final PriceRestrictions priceRestrictions = new PriceRestrictions();

    /** The contracts whose prices are restricted per account. */
    public PriceRestrictions getPriceRestrictions() {
        return priceRestrictions;
    }

    /** Loads the ledgers of accounts. */
    public LedgerClient getLedgerClient() {
        return ledgerClient;
    }

    /** Loads the ledgers of accounts and models. */
    public LedgerClient getLedgerService() {
        return ledgerClient;
    }

    /** Loads the cash balances of accounts. */
    public LedgerClient getCashService() {
        return ledgerClient;
    }

    public LedgerClient getLedgerManager() {
        return ledgerClient;
    }

    /** Loads the positions of accounts: the session's portfolio bookkeeping. */
    public PortfolioManager getPositionService() {
        return session == null ? null : session.getAccountData();
    }

    /** Searches the session's accounts by text. */
    public jalrotor.AccountSearchMgr getSearchManager() {
        return searchManager;
    }

    /** The accounts and balances of the session, with its portfolio settings. */
    public trader.cm.BalanceService getPortfolioData() {
        return session.getPortfolioData();
    }
}

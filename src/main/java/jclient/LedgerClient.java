package jclient;

import java.util.List;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jalrotor.position.Position;
import jfix.LedgerData;
import jutils.Quantity;

/**
 * Loads the ledgers (positions by contract) of accounts: the positions are requested from the
 * server through the daily PnL service, then read from the accounts' trading summaries.
 */
public class LedgerClient {

    private final ClientContext session;

    public LedgerClient( ClientContext session) {
        this.session = session;
    }

    /** Requests the positions of the accounts; the callback gets their ledgers once all arrived. */
    public void request( List<AccountSpec> accounts, Callback<LedgerMap> callback) {
        feature.pnl.DailyPnLManager.requestPositions( session, accounts, session.getTradingDay().getDate(), true,
                () -> callback.execute( ledgersOf( accounts)));
    }

    /** Loads the positions of the accounts whose holdings are to be priced; the callback gets their ledgers once all arrived. */
    public void loadQuotes( java.util.Collection<AccountSpec> accounts, Callback<LedgerMap> callback) {
        request( new java.util.ArrayList<>( accounts), callback);
    }

    /** Requests the positions of the accounts the model holds; the callback gets their ledgers. */
    public void query( String modelCode, Callback<LedgerMap> callback) {
        List<AccountSpec> accounts = new java.util.ArrayList<>();
        for ( String id : session.accounts().accountsOf( modelCode)) {
            accounts.add( new AccountSpec( id));
        }
        request( accounts, callback);
    }

    /** Requests the values of the model's accounts; the callback gets their net liquidation. */
    public void lookup( String modelCode, CurrencyDataResult callback) {
        List<AccountSpec> accounts = new java.util.ArrayList<>();
        for ( String id : session.accounts().accountsOf( modelCode)) {
            accounts.add( new AccountSpec( id));
        }
        feature.pnl.DailyPnLManager.requestPositions( session, accounts, session.getTradingDay().getDate(), true, () -> {
            PositionMap values = new PositionMap();
            for ( AccountSpec account : accounts) {
                double nlv = session.getTradingSummaries().getSummary( account).getValue( "NetLiquidation");
                if ( nlv != Double.MAX_VALUE) {
                    values.put( account, nlv);
                }
            }
            callback.execute( values);
        });
    }

    /** Requests the positions of the request's account; the callback gets its ledger. */
    public void requestLedger( AccountRequest request, Callback<LedgerData> callback) {
        List<AccountSpec> accounts = java.util.Collections.singletonList( request.getAccount());
        request( accounts, ledgers -> callback.execute( ledgers.get( request.getAccount())));
    }

    /** Requests the account's positions and balances; the listener gets its cash by currency. */
    public void requestCash( AccountSpec account, CashDataListener listener) {
        int id = nextRequestId.incrementAndGet();
        feature.pnl.DailyPnLManager.requestPositions( session, java.util.Collections.singletonList( account), session.getTradingDay().getDate(), true,
                () -> listener.onCashData( id, account, session.getTradingSummaries().getSummary( account).getCashData()));
    }

    private final java.util.concurrent.atomic.AtomicInteger nextRequestId = new java.util.concurrent.atomic.AtomicInteger();

    /** The ledgers of the accounts as their trading summaries hold them now. */
    public LedgerMap ledgersOf( List<AccountSpec> accounts) {
        LedgerMap ledgers = new LedgerMap();
        for ( AccountSpec account : accounts) {
            LedgerData ledger = new LedgerData();
            for ( talrenex.TradingSnapshot snapshot : session.getTradingSummaries().getSummary( account).getAllPositions()) {
                Quantity amount = snapshot.getPositionAmount();
                if ( Quantity.isValid( amount)) {
                    Position position = new Position( snapshot.getConId());
                    position.setQuantity( amount);
                    ledger.putPosition( snapshot.getConId(), position);
                }
            }
            ledgers.put( account, ledger);
        }
        return ledgers;
    }
}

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

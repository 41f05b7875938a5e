/*
 * Builds an account snapshot in two stages: the ledger callback first fills in cash by currency,
 * then starts one secdef lookup per ledger position. Each lookup adds its position when the
 * contract arrives. Success and error both tick its contract id off a shared pending set. The
 * caller's callback runs when that set empties, or at once when the ledger has no positions.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jalrotor.position.Position;
import jalrotor.position.PositionEntry;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.AccountRequest;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jclient.ExpiringRequest;

import jfix.CashData;

import trader.common.data.DataCallback;

/**
 * Loads the snapshot of an account: its positions, each with its contract, and its cash by
 * currency. The positions come from the ledger service, the contracts from the secdef service;
 * the callback gets the snapshot once every contract is known or failed.
 */
public class SnapshotService {

    private final ClientContext session;

    public SnapshotService(ClientContext session) {
        this.session = session;
    }

    public void request(AccountRequest request, Callback<AccountSnapshot2> callback) {
        AccountSpec account = request.getAccount();
        // Ideal is true only for an ExpiringRequest that reports isIdeal; any other request type
        // builds a non-ideal snapshot.
        boolean ideal = request instanceof ExpiringRequest && ((ExpiringRequest) request).isIdeal();
        AccountSnapshot2 snapshot = new AccountSnapshot2(account, request.getDescription(), ideal);
        session.getAccountServices().getLedgerService().requestLedger(request, ledger -> {
            // Cash is read from the trading summary, not the ledger, and is added before any
            // positions.
            CashData cash = session.getTradingSummaries().getSummary(account).getCashData();
            for (Map.Entry<String, Double> entry : cash.getBalances()) {
                snapshot.addCurrencyPosition(new LightWeightCurrencyPosition(account, entry.getKey(), entry.getValue()));
            }
            // A null or empty ledger delivers a snapshot holding only cash, since no lookup would
            // ever run to deliver it.
            if (ledger == null || ledger.isEmpty()) {
                callback.execute(snapshot);
                return;
            }
            // Contract ids still awaiting their lookup; the snapshot is delivered when it empties.
            Set<Integer> pending = ConcurrentHashMap.newKeySet();
            pending.addAll(ledger.getContractIds());
            for (Position position : ledger.getPositions()) {
                session.getSecDefService().resolve(position.getConid(), "ANYEXCH", ExchangeProtocol.ANY, new DataCallback() {
                    @Override
                    public void onData(Contract2 contract) {
                        // Locks the snapshot so that lookups answering at the same time do not
                        // interleave their addPositions calls.
                        synchronized (snapshot) {
                            snapshot.addPositions(java.util.Collections.singletonList(
                                    new LightWeightPosition(account, contract, contract, new PositionEntry(position))));
                        }
                        done(position.getConid());
                    }

                    @Override
                    public void onError(String message) {
                        // A failed lookup adds no position but still counts as answered, so one
                        // bad contract cannot hold back delivery.
                        done(position.getConid());
                    }

                    private void done(int conid) {
                        // The remove succeeds only once per id, so only the call that empties the
                        // set delivers the snapshot.
                        if (pending.remove(conid) && pending.isEmpty()) {
                            callback.execute(snapshot);
                        }
                    }
                });
            }
        });
    }
}

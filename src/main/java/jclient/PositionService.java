package jclient;

import java.util.function.Consumer;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

import trader.cm.BalanceService;

/**
 * Answers requests for the net liquidation values of accounts, from the balances the server sent
 * to the session's balance service.
 */
public class PositionService {

    private final BalanceService balances;

    public PositionService( BalanceService balances) {
        this.balances = balances;
    }

    /**
     * Hands the listener the net liquidation value per account: of the one account with the key,
     * or of every known account when the key names a group. Accounts without a balance are left out.
     */
    public void requestPositions( String accountKey, Consumer<PositionMap> listener) {
        PositionMap values = new PositionMap();
        for ( AccountSpec account : balances.getAccounts()) {
            if ( account == null) {
                continue;
            }
            boolean wanted = accountKey == null || accountKey.isEmpty()
                    || AccountSpec.ALL.getKey().equals( accountKey)
                    || accountKey.equals( account.getKey())
                    || accountKey.equals( account.getAccountCode());
            AccountBalance balance = wanted ? balances.getBalance( account.getAccountCode()) : null;
            if ( balance != null) {
                values.put( account, balance.getValue());
            }
        }
        listener.accept( values);
    }
}

package feature.algotrader;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

import trader.common.Permissions;

/**
 * Whether an algo order can be entered for a contract and account.
 */
final class ContractRules {

    private ContractRules() {
    }

    /**
     * The contract must be chosen, not restricted and tradable with the login's permissions; a
     * given account must be one the login may trade for.
     */
    static boolean isAllowed(Contract2 contract, String account) {
        if (Contract2.isEmpty(contract) || contract.isRestricted() || !Permissions.TRADING.allows(contract)) {
            return false;
        }
        return StringUtils.isEmpty(account) || ClientContext.get().getAccountManager().getAccounts().find(account) != null;
    }
}

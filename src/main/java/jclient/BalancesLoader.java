package jclient;

import java.util.Map;

import jalrotor.def.AccountSpec;

import jfix.FixModelSummaryRequest;
import jfix.ProxyMessage;

/**
 * Loads the cash balance of a model in each of its accounts.
 */
class BalancesLoader extends ModelSummaryLoader<Map<AccountSpec, Double>> {

    /** Tag of an account's cash balance in the reply; tag 1 names the account. */
    private static final int TAG_CASH_BALANCE = 6916;

    BalancesLoader(ModelSummaryCache owner) {
        super(owner, FixModelSummaryRequest.DataType.CASH);
    }

    @Override
    Map<AccountSpec, Double> parse(ProxyMessage reply, String model) {
        return ModelSummaryCache.parseAccountBalancesView(reply, model, TAG_CASH_BALANCE);
    }
}

package jclient;

import jfix.FixModelSummaryRequest;
import jfix.ProxyMessage;

/**
 * Loads the value of a model's positions in each of its accounts.
 */
class SummaryLoader extends ModelSummaryLoader<PositionMap> {

    /** Tag of an account's position value in the reply; tag 1 names the account. */
    private static final int TAG_POSITION_VALUE = 6915;

    SummaryLoader(ModelSummaryCache owner) {
        super(owner, FixModelSummaryRequest.DataType.POSITIONS);
    }

    @Override
    PositionMap parse(ProxyMessage reply, String model) {
        return ModelSummaryCache.parseAccountBalancesView(reply, model, TAG_POSITION_VALUE);
    }
}

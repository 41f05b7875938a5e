package portfolio.model;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jalrotor.def.AccountSpec;
import jclient.PositionMap;
import jutils.StringUtils;
import trader.cm.BalanceService;

/** Helpers for the accounts that take part in a model. */
final class ModelSupport {

    private ModelSupport() {
    }

    /** The active accounts holding a nonzero value in the model. */
    static Set<String> getAccounts(PositionMap positions) {
        Set<String> result = new LinkedHashSet<>();
        for (Map.Entry<AccountSpec, Double> entry : positions.entrySet()) {
            String account = entry.getKey().account();
            if (BalanceService.isActive(account) && StringUtils.isNonZero(entry.getValue())) {
                result.add(account);
            }
        }
        return result;
    }
}

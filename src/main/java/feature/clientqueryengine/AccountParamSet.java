package feature.clientqueryengine;

import java.util.HashMap;
import java.util.Map;

/**
 * One account's parameter set in a client query request: the account code and the other
 * parameters by name.
 */
class AccountParamSet {

    private String accountCode;
    private Map<String, String> params = new HashMap<>();

    static void setAccountCode(AccountParamSet specs, String accountCode) {
        specs.accountCode = accountCode;
    }

    static void setParams(AccountParamSet specs, Map<String, String> params) {
        specs.params = params == null ? new HashMap<>() : params;
    }
}

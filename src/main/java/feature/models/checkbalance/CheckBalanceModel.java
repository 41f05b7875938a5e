package feature.models.checkbalance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jalrotor.models.AccountModel;
import jalrotor.models.Callback;

import jclient.ClientContext;

import trader.cm.BalanceService;

/**
 * Checks the session's investment models for accounts that are out of step with them: a model is
 * reported when one of its accounts has no balance in the session. The names of those models go
 * to the callback after each refresh.
 */
public class CheckBalanceModel implements trader.common.factory.Component2 {
    private final ClientContext session;
    private volatile Callback<List<String>> callback;
    private volatile List<String> unbalanced = new ArrayList<>();

    public CheckBalanceModel(ClientContext session) {
        this.session = session;
    }

    /** The callback told of the unbalanced models after each check. */
    public void setCallback(Callback<List<String>> callback) {
        this.callback = callback;
    }

    /** The models the last check reported. */
    public List<String> getUnbalancedModels() {
        return unbalanced;
    }

    /** Runs the check on the session's executor and tells the callback. */
    public void refresh() {
        session.getExecutor().submit(this::check);
    }

    private void check() {
        BalanceService balances = session.getBalanceService();
        AccountModel models = balances.getAccountModel();
        List<String> result = new ArrayList<>();
        for (String model : models.getModelNames()) {
            Set<String> accounts = models.getModelAccounts(model);
            for (String account : accounts) {
                if (balances.getBalance(account) == null) {
                    result.add(model);
                    break;
                }
            }
        }
        unbalanced = result;
        Callback<List<String>> c = callback;
        if (c != null) {
            c.execute(result);
        }
    }
}

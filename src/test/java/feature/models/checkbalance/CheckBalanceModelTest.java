/*
 * Works on the ClientContext from getInstance and on its BalanceService, so the model list is
 * copied when the test instance is made and put back after each test. The test adds two models,
 * maps accounts to them, and gives balances to some of those accounts. It then refreshes the
 * session's CheckBalanceModel and waits for the list its callback receives.
 */
package feature.models.checkbalance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;
import jalrotor.models.ModelInfo;
import jclient.ClientContext;
import trader.cm.BalanceService;

/** The session's model balance check: models with an account the session has no balance for are reported. */
class CheckBalanceModelTest {

    private final ClientContext session = ClientContext.getInstance();
    private final BalanceService balances = session.getBalanceService();
    private final AccountModel models = balances.getAccountModel();
    private final List<ModelInfo> before = new ArrayList<>(models.getModels());

    @AfterEach
    void restore() {
        models.setModels(before);
    }

    /**
     * An AccountBalance that carries only an account is enough for that account to count as having
     * a balance.
     */
    private void balance(String account) {
        AccountBalance b = new AccountBalance();
        b.setAccount(new AccountSpec(account));
        balances.update(b);
    }

    @Test
    void aModelWithAnAccountLackingABalanceIsReported() throws Exception {
        List<ModelInfo> list = new ArrayList<>(before);
        list.add(new ModelInfo("W17G", "W17 Growth", null));
        list.add(new ModelInfo("W17I", "W17 Income", null));
        models.setModels(list);
        // Accounts are attached by the model's name, the second ModelInfo argument, not by its id.
        models.setModelAccounts("W17 Growth", List.of("W17U1", "W17U2"));
        models.setModelAccounts("W17 Income", List.of("W17U3"));
        balance("W17U1");
        balance("W17U3");

        CheckBalanceModel check = session.getModels().getCheckBalanceModels().getModel();
        assertSame(check, session.getModels().getCheckBalanceModels().getModel(), "one check per session");
        CompletableFuture<List<String>> told = new CompletableFuture<>();
        check.setCallback(told::complete);
        check.refresh();

        // get with a timeout throws TimeoutException after five seconds, which fails the test
        // instead of waiting forever for a callback.
        List<String> unbalanced = told.get(5, TimeUnit.SECONDS);
        assertTrue(unbalanced.contains("W17 Growth"), "U2 has no balance");
        assertFalse(unbalanced.contains("W17 Income"), "every account of Income has one");
        assertEquals(unbalanced, check.getUnbalancedModels());
    }
}

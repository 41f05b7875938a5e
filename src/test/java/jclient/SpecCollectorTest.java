package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;
import jalrotor.models.ModelInfo;

/** The account shares window asks the session's models for the models of an account and lists one spec per model plus Core. */
class SpecCollectorTest {

    @Test
    void theSpecsNameTheModelsOfTheAccount() {
        AccountModel models = ClientContext.getInstance().getFixService().getModels();
        models.setModels(List.of(new ModelInfo("g", "Growth", ""), new ModelInfo("i", "Income", "")));
        models.setModelAccounts("Growth", List.of("U1", "U2"));
        models.setModelAccounts("Income", List.of("U3"));

        Set<AccountSpec> specs = new LinkedHashSet<>();
        CompletableFuture<Void> done = AccountSharesHelper.fetchAccounts("U1", specs);

        assertTrue(done.isDone());
        assertEquals(Set.of(new AccountSpec("U1", "Growth"), new AccountSpec("U1", "Core")), specs);
    }
}

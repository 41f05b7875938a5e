/*
 * Checks the model names the session keeps, for all accounts and for one account.
 */
package jalrotor.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The session's models and the accounts invested in each. */
class AccountModelTest {

    @Test
    void everyModelIsNamedForNoAccount() {
        AccountModel models = new AccountModel();
        models.setModels(List.of(new ModelInfo("g", "Growth", ""), new ModelInfo("i", "Income", "")));
        models.setModelAccounts("Growth", List.of("U1"));
        // A null account yields every model name. U1 yields only the models it is invested in.
        assertEquals(Set.of("Growth", "Income"), models.getModelNames(null));
        assertEquals(Set.of("Growth"), models.getModelNames("U1"));
    }
}

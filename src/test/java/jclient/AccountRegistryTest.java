/*
 * Tests the AccountRegistry that a ClientContext hands out: account names set by the user and
 * which accounts count as tradable. The registry comes from the same context whose setLogin and
 * setAccount calls the tests make, so login state set on the context shows up through the
 * registry.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

/** The session's accounts as its registry names and judges them. */
class AccountRegistryTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own context built
     * with null.
     */
    private final ClientContext context = new ClientContext(null);
    private final AccountRegistry accounts = context.getAccountRegistry();

    @Test
    void accountShownByTheNameTheUserGaveItUntilTheNameIsCleared() {
        accounts.setName("U100", "Main");
        assertEquals("Main", accounts.format(new AccountSpec("U100")));

        // An empty name clears the alias, so format falls back to the bare account id.
        accounts.setName("U100", "");
        assertEquals("U100", accounts.format(new AccountSpec("U100")));
    }

    @Test
    void onlyTheSessionsOwnAccountsAreTradable() {
        context.setLogin("user", java.util.List.of("U100"), false);

        assertTrue(accounts.isTradable("U100"));
        assertFalse(accounts.isTradable("U200"));
        assertTrue(accounts.hasTradingAccount());
        // permissions() agrees with isTradable: U200, which is not in the login, is refused.
        assertTrue(accounts.permissions().allows(new AccountSpec("U100")));
        assertFalse(accounts.permissions().allows(new AccountSpec("U200")));
    }

    @Test
    void currentAccountChangesOnlyToOneOfTheLogin() {
        context.setLogin("user", java.util.List.of("U100", "U200"), false);
        // With no account chosen yet, the first account of the login becomes current.
        assertEquals("U100", context.getAccounts().getCurrentAccount().getAccountId());

        context.setAccount("U200");
        // U999 is not in the login, so this call leaves U200 current.
        context.setAccount("U999");
        assertEquals("U200", context.getAccounts().getCurrentAccount().getAccountId());
    }
}

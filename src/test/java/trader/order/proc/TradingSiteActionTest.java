package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/** Whether the account column may offer trading for an order's account: own accounts, or all of them combined. */
class TradingSiteActionTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        AccountSpec.setRestricted(null);
        ClientContext.install(null);
    }

    @Test
    void ownAccountsCanTrade() {
        session.setLogin("user", List.of("U7401", "U7402"), false);
        assertTrue(TradingSiteAction.canTradeAccount(new AccountSpec("U7401")));
        assertTrue(TradingSiteAction.canTradeAccount(AccountSpec.combined()));
    }

    @Test
    void foreignRestrictedOrNoAccountsCannotTrade() {
        session.setLogin("user", List.of("U7403"), false);
        assertFalse(TradingSiteAction.canTradeAccount(new AccountSpec("U7499")), "not an account of the session");
        AccountSpec.setRestricted(List.of("U7403"));
        assertFalse(TradingSiteAction.canTradeAccount(new AccountSpec("U7403")), "a restricted account");
        assertFalse(TradingSiteAction.canTradeAccount(AccountSpec.combined()), "combined, with no tradable account");
        session.setLogin("user", List.of(), false);
        AccountSpec.setRestricted(null);
        assertFalse(TradingSiteAction.canTradeAccount(AccountSpec.combined()), "combined, with no accounts at all");
    }
}

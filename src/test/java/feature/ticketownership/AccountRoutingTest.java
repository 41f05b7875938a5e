/*
 * Works on the shared client context instance, switching its oms mode and OMS account, and checks
 * which account TicketOwnershipMgr.getAccountRouting returns for a spec. A single account routes
 * to itself in either mode unless it is flagged oms; groups, models and oms accounts go to the OMS
 * account in oms mode and to the default account otherwise. The old OMS account is saved at
 * construction and restored, together with the mode and the U777 flag, after each test.
 */
package feature.ticketownership;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Ticket ownership account routing: the account a closing or exercise order is sent for. */
class AccountRoutingTest {

    private final ClientContext context = ClientContext.instance();
    /**
     * Captured when the test instance is created, before any test changes it, so restore can put
     * it back.
     */
    private final String oldOms = context.getBalanceService().getOmsAccount();

    /**
     * Sets the mode on the context first, since the routing result depends on it.
     */
    private String routeIn(boolean omsMode, AccountSpec spec) {
        context.setEnabled("oms", omsMode);
        return TicketOwnershipMgr.getAccountRouting(context, spec);
    }

    @AfterEach
    void restore() {
        context.setEnabled("oms", false);
        context.getBalanceService().setOmsAccount(oldOms);
        AccountSpec.setAccountFlag("U777", "oms", false);
    }

    @Test
    void aSingleAccountRoutesToItselfAndGroupsOrModelsFollowTheOmsMode() {
        context.getBalanceService().setOmsAccount("OMS9");
        // The default account is read, not set, so the checks hold whatever it is.
        String fallback = context.getBalanceService().getDefaultAccountId();
        assertEquals("U123", routeIn(true, new AccountSpec("U123")));
        assertEquals("U123", routeIn(false, new AccountSpec("U123")));
        assertEquals("OMS9", routeIn(true, new AccountSpec("Growth")), "a group in OMS mode");
        assertEquals(fallback, routeIn(false, new AccountSpec("Growth")));
        assertEquals("OMS9", routeIn(true, new AccountSpec("U123", "Model1")), "a model in OMS mode");
        assertEquals(fallback, routeIn(false, new AccountSpec("U123", "Model1")));
    }

    @Test
    void anOmsAccountIsSentAsTheSessionsOmsOrDefaultAccount() {
        context.getBalanceService().setOmsAccount("OMS9");
        // Flagging U777 as an oms account moves its routing from itself to the session's OMS or
        // default account.
        AccountSpec.setAccountFlag("U777", "oms", true);
        assertEquals("OMS9", routeIn(true, new AccountSpec("U777")));
        assertEquals(context.getBalanceService().getDefaultAccountId(), routeIn(false, new AccountSpec("U777")));
    }
}

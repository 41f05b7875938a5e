/*
 * Checks that clear on a BalanceKind also drops the balances held by the groups it created.
 */
package trader.cm;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jalrotor.AccountUpdate;

class BalanceKindTest {

    @Test
    void clearForgetsTheBalancesOfTheGroupsToo() {
        BalanceKind kind = new BalanceKind();
        kind.group("G1").update(new AccountUpdate(BalanceKind.CASH_BALANCE + "-USD", "USD", "250"));

        kind.clear();

        assertNull(kind.find(null, "USD", true));
    }
}

/*
 * Checks that BalanceService reports, per currency, the base value and the cash value of the
 * balance it was given for a registered account.
 */
package trader.cm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

class BalanceServiceTest {

    @Test
    void theValueAndCashHeldInACurrencyComeFromItsBalance() {
        BalanceService service = new BalanceService();
        AccountSpec account = new AccountSpec("U801");
        service.setAccounts(List.of(account));
        AccountBalance balance = new AccountBalance();
        balance.setAccount(account);
        balance.setCurrency("USD");
        balance.setValueInBase(1500.0);
        balance.setCashValue(700.0);
        // The account is registered with setAccounts before the balance is passed in, and the test
        // relies on that order.
        service.update(balance);

        assertEquals(1500.0, service.getValueOf("USD"));
        assertEquals(700.0, service.getCashValueOf("USD"));
    }
}

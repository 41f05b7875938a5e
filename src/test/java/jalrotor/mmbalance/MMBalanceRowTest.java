package jalrotor.mmbalance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;

/** Balance table rows: an account row sums its accounts' balances, a total row sums its rows, in one currency. */
class MMBalanceRowTest {

    private static AccountEntry entry(String account, String currency, double nlv, double cash) {
        AccountEntry e = new AccountEntry(new AccountSpec(account));
        e.setCurrency(currency);
        e.setNetLiquidation(nlv);
        e.setTotalCash(cash);
        return e;
    }

    private static MMBalanceRow row(String name, AccountEntry... entries) {
        MMBalanceRow row = new MMBalanceRow(name, new LinkedHashMap<>(), null);
        for (AccountEntry e : entries) row.addEntry(e);
        row.accumulateAccounts();
        return row;
    }

    @Test
    void aRowAddsItsAccountsAndCountsMissingValuesAsZero() {
        MMBalanceRow row = row("Growth", entry("U1", "USD", 1000, 100), entry("U2", "USD", 500, Double.MAX_VALUE));
        assertEquals(AccountNames.formatAmount(1500) + " USD", row.formatFirstValue());
        // equity with loan was never received for either account
        assertEquals(AccountNames.formatAmount(0) + " USD", row.formatSecondValue());
        assertEquals(AccountNames.formatAmount(100) + " USD", row.formatThirdValue());
    }

    @Test
    void mixedCurrenciesLeaveTheRowUnavailable() {
        MMBalanceRow row = row("Mixed", entry("U1", "USD", 1000, 100), entry("U2", "EUR", 500, 50));
        assertEquals(" USD", row.formatFirstValue());
        assertEquals(" USD", row.formatThirdValue());
    }

    @Test
    void aTotalRowAddsItsAccumulatedChildren() {
        MMBalanceRow total = new MMBalanceRow("Total", null,
                List.of(row("A", entry("U1", "USD", 1000, 100)), row("B", entry("U2", "USD", 250, 25))));
        total.accumulateChildren();
        assertEquals(AccountNames.formatAmount(1250) + " USD", total.formatFirstValue());
        assertEquals(AccountNames.formatAmount(125) + " USD", total.formatThirdValue());

        MMBalanceRow mixed = new MMBalanceRow("Total", null,
                List.of(row("A", entry("U1", "USD", 1000, 100)), row("B", entry("U2", "EUR", 250, 25))));
        mixed.accumulateChildren();
        assertEquals(" USD", mixed.formatFirstValue());
    }
}

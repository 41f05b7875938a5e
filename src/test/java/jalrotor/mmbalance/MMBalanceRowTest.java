/*
 * Checks that a total balance row still sums its children when one child has no values yet.
 * Account rows first gather their entries, then the total gathers its children. It must show the
 * same first value as the only child that reported.
 */
package jalrotor.mmbalance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

/** The rows of the balance table: a total sums its children in their common currency. */
class MMBalanceRowTest {

    private static MMBalanceRow accountRow(String name, String account) {
        // Account row with an empty map and no children; its values come from the single entry
        // added below.
        MMBalanceRow row = new MMBalanceRow(name, new HashMap<>(), null);
        row.addEntry(new AccountEntry(new AccountSpec(account)));
        return row;
    }

    @Test
    void aChildWithoutValuesYetLeavesTheTotalAvailable() {
        MMBalanceRow reported = accountRow("A", "U1");
        AccountEntry entry = reported.getEntry(new AccountSpec("U1"));
        entry.setNetLiquidation(100);
        entry.setCurrency("USD");
        MMBalanceRow waiting = accountRow("B", "U2");
        // Each account row gathers its entries before the total reads them, so this order must
        // hold.
        reported.accumulateAccounts();
        waiting.accumulateAccounts();

        MMBalanceRow total = new MMBalanceRow("Total", null, List.of(reported, waiting));
        total.accumulateChildren();
        // The total's first value equals the reporting child's. The child with no values neither
        // blanks the total nor changes its sum.
        assertEquals(reported.formatFirstValue(), total.formatFirstValue());
    }
}

/*
 * Checks ModelEntryRow, the row built from a Model2 and a CashBalance. Its key joins the account
 * id and the currency, and its value follows whichever balance setEntry last gave it. Its display
 * name stays null until setNamed(true).
 */
package feature.partitions.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import feature.partitions.CashBalance;
import feature.partitions.Model2;
import jalrotor.def.AccountSpec;

/** A model's cash row in the partition table: keyed by account and currency, named only when asked. */
class ModelEntryRowTest {

    private final Model2 model = new Model2(new AccountSpec("U123", "Growth"));

    private ModelEntryRow row(double amount) {
        // Both amounts of the balance get the same value; the last argument is the depth the row
        // starts at, later checked as 2.
        return new ModelEntryRow(null, model, new CashBalance("EUR", amount, amount), 2);
    }

    @Test
    void theRowIsKeyedByAccountAndCurrencyAndShowsItsCash() {
        ModelEntryRow row = row(1500);
        assertEquals("U123.EUR", row.getRowKey());
        assertEquals(1500, row.getValue(null, false), 1e-9);
        row.setEntry(new CashBalance("EUR", 1750, 1750));
        assertEquals(1750, row.getValue(null, false), 1e-9);
        // The tooltip puts the currency in parentheses after the model name.
        assertEquals("Growth (EUR)", row.getTooltipFor(null));
        assertEquals(21, row.getRowType());
    }

    @Test
    void theModelNameIsShownOnlyOnceTheRowIsNamed() {
        ModelEntryRow row = row(1500);
        assertNull(row.getDisplayName());
        row.setNamed(true);
        assertEquals("Growth", row.getDisplayName());
    }

    @Test
    void anEmptyBalanceReadsAsZeroAndTheRowStartsHiddenAtItsDepth() {
        ModelEntryRow row = row(1500);
        row.setEntry(new CashBalance("EUR", 0, 0));
        assertEquals(0, row.getValue(null, false));
        // A first amount of Double.MAX_VALUE with a second of 0 also reads as 0, so the value is
        // not simply the first amount.
        row.setEntry(new CashBalance("EUR", Double.MAX_VALUE, 0));
        assertEquals(0, row.getValue(null, false));
        assertEquals(2, row.getState().getDepth());
        // A freshly built row reports itself inactive.
        assertFalse(row.isActive());
    }
}

/*
 * Builds a leg table from a context with three legs and compares its preferred height with
 * multiples of its row height. This is done once with the context's default selectability and once
 * after setSelectable(false). Each table is destroyed in a finally block.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.Test;

/** A combo's leg table: the rows it reserves room for and whether its legs can be selected. */
class OptionLegTableTest {

    /**
     * A fresh context per test, since JUnit creates a new instance for each test.
     */
    private final ComboContext context = new ComboContext(new OptionTraderComboLayout());

    @Test
    void aSelectableTableReservesTwoRowsALegPlusFiveAndSelectsManyLegs() {
        context.setLegCount(3);
        OptionLegTable table = context.createLegTable();
        try {
            assertSame(table, context.getTable());
            // Three legs reserve 2 × 3 + 5 = 11 rows.
            assertEquals(11 * table.getRowHeight(), table.getPreferredSize().height);
            assertTrue(table.getRowSelectionAllowed());
            assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, table.getSelectionModel().getSelectionMode());
        } finally {
            table.destroy();
        }
    }

    @Test
    void aFixedTableReservesThreeRowsAndSelectsNone() {
        context.setLegCount(3);
        context.setSelectable(false);
        OptionLegTable table = context.createLegTable();
        try {
            // Without selection the table reserves one row per leg: 3 rows.
            assertEquals(3 * table.getRowHeight(), table.getPreferredSize().height);
            assertFalse(table.getRowSelectionAllowed());
            // A fixed table keeps a one-pixel vertical gap between cells.
            assertEquals(1, table.getIntercellSpacing().height);
        } finally {
            table.destroy();
        }
    }
}

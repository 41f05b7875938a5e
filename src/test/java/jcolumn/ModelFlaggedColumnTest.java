/*
 * Checks the flagged-accounts column through the instance registered in TickerColumns. It compares
 * extractValue and renderValue output for a named account, a group-named row, a blank account and
 * an order row. The hide test flips a model's hidden flag in the advisor filter manager of the
 * shared ClientContext singleton. It restores the flag in a finally block, so a failing assertion
 * cannot leave the account hidden for later tests.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.advisorsetup.core.AdvisorFilterManager;
import jalrotor.def.AccountSpec;
import jclient.AccountRow;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import ji18n.Language;

/** The Flagged Accounts column: "Flagged" on a named account's row unless its model is hidden, nothing on group or order rows. */
class ModelFlaggedColumnTest {

    /**
     * Takes the column from the registry's snapshot instead of constructing one, so the registered
     * instance is the one exercised; orElseThrow fails the test when no ModelFlaggedColumn is
     * registered.
     */
    private static ModelFlaggedColumn column() {
        return (ModelFlaggedColumn) TickerColumns.INSTANCE.snapshot().stream()
                .filter(c -> c instanceof ModelFlaggedColumn).findFirst().orElseThrow();
    }

    /**
     * Builds an account row with no owning blotter; the cast selects the constructor overload that
     * takes a BlotterComponent.
     */
    private static AccountRow account(String id) {
        return new AccountRow((BlotterComponent) null, new AccountSpec(id));
    }

    @Test
    void accountRowsShowFlaggedUntilTheirModelIsHidden() throws Exception {
        ModelFlaggedColumn column = column();
        AdvisorFilterManager filters = ClientContext.getInstance().getAdvisorSetup().getFilterManager();
        AccountRow row = account("U7431");
        assertEquals(Language.translate("Flagged"), column.extractValue(row));
        JLabel label = new JLabel("stale");
        // Rendering runs on the event dispatch thread via invokeAndWait; the label starts as
        // "stale" so the assertion proves renderValue overwrote the text.
        SwingUtilities.invokeAndWait(() -> column.renderValue(null, row, label, false));
        assertEquals(Language.translate("Flagged"), label.getText());
        try {
            // Hiding is keyed by the account id string, the same one the row was built from.
            filters.setHidden("U7431", true);
            assertEquals("", column.extractValue(row));
        } finally {
            filters.setHidden("U7431", false);
        }
    }

    @Test
    void groupBlankAndOrderRowsShowNothing() throws Exception {
        ModelFlaggedColumn column = column();
        // A name like "Growth Group" is expected to count as a group, not a named account, so the
        // column shows nothing for it.
        AccountRow group = account("Growth Group");
        assertEquals("", column.extractValue(group));
        assertEquals("", column.extractValue(account("")));
        assertEquals("", column.extractValue(new OrderRow(new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")))));
        JLabel label = new JLabel("stale");
        SwingUtilities.invokeAndWait(() -> column.renderValue(null, group, label, false));
        assertEquals("", label.getText());
    }
}

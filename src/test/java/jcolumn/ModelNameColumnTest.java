/*
 * Exercises ModelNameColumn with no table. updateTextField should fill the field from an account
 * row's display name and clear it for an order row. canSelect should refuse order rows, accounts
 * that carry a model name, and accounts that sit outside a models panel.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.AccountRow;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The Model name column of the models page: the edit field starts from the account. */
class ModelNameColumnTest {

    private static AccountRow account(String id) {
        return new AccountRow((BlotterComponent) null, new AccountSpec(id));
    }

    @Test
    void theEditFieldShowsTheAccountAndIsEmptyForOtherRows() {
        ModelNameColumn column = new ModelNameColumn();
        AccountRow row = account("U6611");
        JTextField field = new JTextField("stale");
        // A null table is accepted; the field's "stale" text shows the call replaced the previous
        // content rather than keeping it.
        column.updateTextField(null, row, field, false);
        assertEquals(row.getDisplayName(), field.getText());
        // The same field is reused, so an empty result proves the order row cleared the account
        // name written just before.
        column.updateTextField(null, new OrderRow(new Order(new Contract2(8316, "IBM", ColumnFilter.STOCK, "SMART", "USD"))), field, false);
        assertEquals("", field.getText());
    }

    @Test
    void onlyPlainAccountRowsInTheModelsPanelCanBeEdited() {
        ModelNameColumn column = new ModelNameColumn();
        assertFalse(column.canSelect(null, new OrderRow(new Order(new Contract2(8317, "IBM", ColumnFilter.STOCK, "SMART", "USD")))));
        AccountRow core = account("U6612");
        core.setModelName("core");
        assertFalse(column.canSelect(null, core));
        // With a null first argument there is no panel at all, so even a plain account without a
        // model name is refused.
        assertFalse(column.canSelect(null, account("U6613"))); // not inside a models panel
    }
}

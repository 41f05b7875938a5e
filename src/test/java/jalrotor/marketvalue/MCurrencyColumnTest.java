/*
 * Checks the currency column of the market value table once a currency total is opened. Each
 * account row shows that account's display currency, or BASE when it has none. Display currencies
 * are global, so the test clears the one it set.
 */
package jalrotor.marketvalue;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;
import jtable.basic.ColumnLayout2;

/** Under an opened currency total, the currency column names each account's display currency. */
class MCurrencyColumnTest {

    /**
     * Model over an empty column layout; the currency column is read directly, not through a
     * layout.
     */
    private final PortfolioTableModel model = new PortfolioTableModel(new ColumnLayout2());
    private final MCurrencyColumn column = new MCurrencyColumn();

    private void add(String account, String currency, double cash) {
        AccountBalance b = new AccountBalance();
        b.setAccountSpec(new AccountSpec(account));
        b.setAccount(new AccountSpec(account));
        b.setCurrency(currency);
        b.setCashBalance(cash);
        model.addItem(b, true);
    }

    private Object cell(int row) {
        // getCellValue gets null for its first argument; only the row is needed here.
        return column.getCellValue(null, model.getRow(row));
    }

    @Test
    void accountRowsShowTheirDisplayCurrency() {
        add("U1", "USD", 100);
        add("U2", "USD", 30);
        // Display currencies are held globally per account, so the finally block resets U1 to null
        // for other tests.
        AccountSpec.setDisplayCurrency("U1", "CHF");
        try {
            // Row 0 is the USD total. Opening it puts the U1 account row at index 1 and U2 at
            // index 2.
            model.toggle(model.getRow(0));
            assertEquals("CHF", cell(1));
            assertEquals("BASE", cell(2), "an account without a display currency");
        } finally {
            AccountSpec.setDisplayCurrency("U1", null);
        }
    }
}

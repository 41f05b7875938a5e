/*
 * Builds an order row on an option whose underlying is an IBM stock, and columns initialized
 * against an "Orders" layout whose "underlying" flag picks what they show. With the flag set, the
 * cell is the underlying symbol and the header and tooltip use the "Underlying" and "Column_Tip_1"
 * texts. Without it, the cell is the option's own symbol and the texts are "Symbol" and
 * "Column_Tip_2".
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import ji18n.Language;

/** The order underlying column: a row's underlying or own symbol, as the layout chooses, with wording to match. */
class OrderUnderlyingColumnTest {

    /**
     * The option's own symbol differs from its underlying's, so the two flag settings give
     * different cells.
     */
    private static OrderRow option() {
        Contract2 stock = new Contract2(9481, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 option = new Contract2(9482, "IBM  240621C00150000", ColumnFilter.OPTION, "SMART", "USD");
        option.setUnderlying(stock);
        return new OrderRow(new Order(option, "U100"));
    }

    /**
     * The flag is set before initialize, so each call returns a column fixed to one choice.
     */
    private static OrderUnderlyingColumn column(boolean underlying) {
        Layout layout = new Layout("Orders");
        layout.setFlag("underlying", underlying);
        OrderUnderlyingColumn column = new OrderUnderlyingColumn();
        column.initialize(ClientContext.getInstance(), layout, 0);
        return column;
    }

    @Test
    void theLayoutChoosesUnderlyingOrOwnSymbolAndTheHeaderFollows() {
        OrderRow row = option();
        OrderUnderlyingColumn underlying = column(true);
        assertEquals("IBM", underlying.extractValue(row));
        assertEquals(Language.get("Underlying"), underlying.getHeaderText());
        assertEquals(Language.get("Column_Tip_1"), underlying.getIdentifier(null));
        OrderUnderlyingColumn own = column(false);
        assertEquals("IBM  240621C00150000", own.extractValue(row));
        assertEquals(Language.get("Symbol"), own.getHeaderText());
        assertEquals(Language.get("Column_Tip_2"), own.getIdentifier(null));
        assertNotEquals(Language.get("Column_Tip_1"), Language.get("Column_Tip_2"));
    }

    @Test
    void rowsWithoutAContractShowNoSymbolAndOnlyLayoutTablesEdit() {
        OrderRow empty = new OrderRow();
        // For a row without a contract the cell is an empty string, while the static
        // getSymbolDisplay returns null.
        assertEquals("", column(true).extractValue(empty)); // blank cell
        assertNull(OrderUnderlyingColumn.getSymbolDisplay(empty, true, true));
        assertEquals("IBM", OrderUnderlyingColumn.getSymbolDisplay(option(), true, true));
        // With no table passed, the column reports the cell as not editable.
        assertFalse(column(true).isEditable(null, option()));
    }
}

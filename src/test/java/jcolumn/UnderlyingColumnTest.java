/*
 * Builds option rows whose contract has a stock underlying, plus UnderlyingColumn instances set up
 * from a "Quotes" layout. That layout's "underlying" flag chooses between the underlying symbol
 * and the row's own symbol. One test checks cell text, header and identifier texts and the
 * fallbacks for rows without an underlying or a contract. The other sorts rows with the DEFAULT
 * column's comparator.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import ji18n.Language;

/** The quote page's underlying column: the underlying or own symbol as the layout chooses, sorted by underlying. */
class UnderlyingColumnTest {

    /**
     * The stock takes id and the option id + 1, so callers pass ids at least two apart.
     */
    private static OrderRow option(String underlying, String symbol, int id) {
        Contract2 stock = new Contract2(id, underlying, ColumnFilter.STOCK, "SMART", "USD");
        Contract2 option = new Contract2(id + 1, symbol, ColumnFilter.OPTION, "SMART", "USD");
        option.setUnderlying(stock);
        return new OrderRow(new Order(option, "U100"));
    }

    /**
     * Each call makes a fresh layout, so the two columns in one test do not share the flag.
     */
    private static UnderlyingColumn column(boolean underlying) {
        Layout layout = new Layout("Quotes");
        layout.setFlag("underlying", underlying);
        UnderlyingColumn column = new UnderlyingColumn();
        column.initialize(ClientContext.getInstance(), layout, 4);
        return column;
    }

    @Test
    void theLayoutChoosesUnderlyingOrOwnSymbolAndTheHeaderFollows() {
        OrderRow row = option("IBM", "IBM  240621C00150000", 9481);
        UnderlyingColumn underlying = column(true);
        assertEquals("IBM", underlying.extractValue(row));
        assertEquals(Language.a("Underlying"), underlying.getHeaderText());
        assertEquals(Language.a("Column_Tip_1"), underlying.getIdentifier(null));
        UnderlyingColumn own = column(false);
        assertEquals("IBM  240621C00150000", own.extractValue(row));
        assertEquals(Language.a("Symbol"), own.getHeaderText());
        assertEquals(Language.a("Column_Tip_2"), own.getIdentifier(null));

        OrderRow stock = new OrderRow(new Order(new Contract2(8314, "AAPL", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
        assertEquals("AAPL", underlying.extractValue(stock), "a row without underlying shows its own symbol");
        assertEquals("", underlying.extractValue(new OrderRow()), "a row without a contract shows a blank cell");
        // The static helper gives null for a null row, while extractValue on a row without a
        // contract gives "".
        assertNull(UnderlyingColumn.getSymbol(null, true));
    }

    @Test
    void rowsSortByUnderlyingIgnoringCaseWithEmptyRowsLast() {
        // The own symbols (AAA1, ZZZ1) sort the opposite way to the underlyings, so only sorting
        // by underlying gives ibm before msft. Lowercase "ibm" would follow "MSFT" in a
        // case-sensitive order ('i' is 105, 'M' is 77).
        OrderRow msft = option("MSFT", "AAA1", 100), ibm = option("ibm", "ZZZ1", 200), empty = new OrderRow();
        List<OrderRow> rows = new ArrayList<>(Arrays.asList(empty, msft, ibm));
        rows.sort(UnderlyingColumn.DEFAULT.comparatorFor(null));
        assertEquals(List.of(ibm, msft, empty), rows);
    }
}

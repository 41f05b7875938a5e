/*
 * Checks how the dividends group column renders its cell and when it has a value. Before each test
 * a fresh DividendsColumn is registered under id 57 in the TickerColumns catalog, and afterwards
 * whatever held that id before is put back. Rows come from row, which gives each contract a new
 * conid from a static counter. Rendering runs on the Swing event thread, and texts walks the
 * rendered cell's component tree to collect its label texts in order.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.DividendsColumn;
import jcolumn.Layout;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;
import trader.common.tag.Tags;
import veldaren.table.sparse.SparseCellRenderer;

/** The quote details dividends group: dividend and yield under their captions, nothing for bonds. */
class DividendsGroupColumnTest {

    /**
     * Incremented once per row and shared by both tests: the first row built in the class gets
     * 54100, the next 54101, and so on.
     */
    private static int conid = 54_100;
    private Column previous;

    /** The catalog the group's sub-columns are copied from holds the dividends column. */
    @BeforeEach
    void catalog() {
        // The previous entry may be null, which is why restore only re-registers it when one was
        // found.
        previous = TickerColumns.INSTANCE.findById(57);
        TickerColumns.register(new DividendsColumn());
    }

    @AfterEach
    void restore() {
        // Removes the column registered in catalog; the lookup assumes nothing else took id 57
        // during the test.
        TickerColumns.INSTANCE.remove(TickerColumns.INSTANCE.findById(57));
        if (previous != null) {
            TickerColumns.register(previous);
        }
    }

    private static OrderRow row(ColumnFilter type) {
        int id = conid++;
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(new ContractUtils(ClientContext.getInstance(), id, type), id, null));
        return row;
    }

    /**
     * Depth-first: a label contributes its own text, any other container contributes its
     * children's texts in component order, and any other component contributes nothing.
     */
    private static List<String> texts(Component content) {
        List<String> out = new ArrayList<>();
        if (content instanceof JLabel) {
            out.add(((JLabel) content).getText());
        } else if (content instanceof Container) {
            for (Component c : ((Container) content).getComponents()) {
                out.addAll(texts(c));
            }
        }
        return out;
    }

    private static DividendsGroupColumn column() {
        DividendsGroupColumn column = new DividendsGroupColumn();
        column.initLayout(ClientContext.getInstance(), new Layout(), 2006);
        return column;
    }

    @Test
    void aStocksCellShowsDividendAndYieldUnderTheirCaptionsAndABondsCellIsEmpty() throws Exception {
        List<List<String>> shown = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            DividendsGroupColumn column = column();
            SparseCellRenderer cell = new SparseCellRenderer();
            // The same renderer is reused for the bond, so the second result also shows that
            // rendering a bond clears the labels the stock left in it.
            column.renderCell(null, row(ColumnFilter.STOCK), cell, false, false);
            shown.add(texts(cell.getContent()));
            column.renderCell(null, row(ColumnFilter.BOND), cell, false, false);
            shown.add(texts(cell.getContent()));
        });
        // A freshly built stock has no dividend data, so each value label shows a dash beneath its
        // caption, giving caption, value, caption, value.
        assertEquals(List.of(Tags.DIVIDENDS_FIRST_LABEL.getText(), "-", Tags.DIVIDENDS_SECOND_LABEL.getText(), "-"),
                shown.get(0), "no dividend data yet: dashes under the captions");
        assertEquals(List.of(), shown.get(1), "the reused panel drops the stock's labels");
    }

    @Test
    void onlyANonBondThatPaysDividendsHasAValue() {
        DividendsGroupColumn column = column();
        OrderRow payer = row(ColumnFilter.STOCK);
        payer.getContract().getDetails().setHasDividends(true);
        OrderRow bond = row(ColumnFilter.BOND);
        bond.getContract().getDetails().setHasDividends(true);
        assertTrue(column.hasValue(payer));
        // This stock never had setHasDividends called, so it has no value; the bond below has the
        // flag set and still has none, because bonds are excluded.
        assertFalse(column.hasValue(row(ColumnFilter.STOCK)));
        assertFalse(column.hasValue(bond));
        assertFalse(column.hasValue(null));
    }
}

/*
 * Checks the ask exchange column: the cell shows the exchange code in the slot the column reads,
 * and the tooltip shows the registered description. Descriptions are registered through
 * ContractExchanges' static setDescription, and each test uses its own contract number and
 * exchange code. A code list of three placeholders has the column's slot replaced, so only that
 * slot carries the code under test. Rendering is checked on the Swing event thread, and the
 * loading and out-of-range cases are checked on a contract with no exchange list or a one-element
 * one.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.ContractExchanges;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jtable.basic.TextRenderer;
import trader.common.tag.Tags;

/** The exchange columns of the ticker set: a row's exchange by name in the cell, by description in the tooltip. */
class AbstractExchColumnTest {

    /**
     * Each call builds a stock order for account U100 wrapped in an order row.
     */
    private static OrderRow row(int conid) {
        return new OrderRow(new Order(new Contract2(conid, "EXC", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
    }

    @Test
    void cellShowsTheRowsExchangeAndTooltipItsDescription() {
        ContractExchanges.setDescription("XNYA", "Exchange Nya");
        AskExchColumn column = new AskExchColumn();
        OrderRow row = row(8911);
        // The sort key is the index of the exchange slot this column reads from the contract's
        // list.
        int index = column.getSortKey(row);
        // A mutable copy, because set() on a List.of list throws UnsupportedOperationException.
        List<String> codes = new java.util.ArrayList<>(List.of("XARB", "XARB", "XARB"));
        codes.set(index, "XNYA");
        row.getContract().getExchanges().setExchanges(codes);
        assertEquals("XNYA", column.extractValue(row));
        assertEquals("Exchange Nya", AbstractExchColumn.getExchangeLabel(row, index));
        assertEquals("Exchange Nya", column.getToolTipText(null, row, null));
    }

    @Test
    void renderedCellCarriesTheDescriptionAsItsTooltip() throws Exception {
        ContractExchanges.setDescription("XNYB", "Exchange Nyb");
        AskExchColumn column = new AskExchColumn();
        OrderRow row = row(8913);
        List<String> codes = new java.util.ArrayList<>(List.of("XARB", "XARB", "XARB"));
        codes.set(column.getSortKey(row), "XNYB");
        row.getContract().getExchanges().setExchanges(codes);
        // The renderer is a Swing component, so it is driven on the event thread.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            TextRenderer.IconRenderer cell = (TextRenderer.IconRenderer) column.getCellRenderer(null);
            // Clearing the text first shows that renderValue is what sets the code.
            cell.setText("");
            column.renderValue(null, row, cell, false, false);
            assertEquals("Exchange Nyb", cell.getClientProperty(AbstractExchColumn.TOOLTIP_KEY));
            assertEquals("XNYB", cell.getText());
        });
    }

    @Test
    void unlistedExchangesShowLoadingAndNoLabel() {
        AskExchColumn column = new AskExchColumn();
        OrderRow row = row(8912);
        // A contract with no exchange list yet shows the loading text and has no label.
        assertEquals(Tags.EXCHANGES_LOADING.getText(), column.extractValue(row));
        assertNull(AbstractExchColumn.getExchangeLabel(row, 0));
        // A value that is not a row gets no tooltip.
        assertNull(column.getToolTipText(null, "not a row", null));

        row.getContract().getExchanges().setExchanges(List.of("XARB"));
        // With no registered description the label falls back to the code itself.
        assertEquals("XARB", AbstractExchColumn.getExchangeLabel(row, 0), "an exchange without description shows its code");
        // Index 3 is beyond a one-element list, so the label is null.
        assertNull(AbstractExchColumn.getExchangeLabel(row, 3));
    }
}

/*
 * Checks how SharedTickerColumn subclasses render a cell. A marked contract gets
 * MARKED_BACKGROUND, and a bold font only while bold is enabled in the user's font preferences. A
 * label with the modelFont client property keeps its font. In a layout named Tickers, the
 * description column paints the highlight colour while the listing exchange column keeps its own
 * background. The shared bold setting is read when the test instance is built and put back after
 * each test.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.UserPreferences;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** How ticker cells are painted: marked contracts stand out in the marked colour and bold, the leading columns keep the highlight colour, others the column's own. */
class SharedTickerColumnTest {

    private static int conid = 9850;

    /**
     * Global font preferences of the client context. Tests change the bold setting, so its value
     * at construction is kept in wasBold and put back by restore.
     */
    private final UserPreferences.FontPreferences fonts = ClientContext.getInstance().getPreferences().getFontPreferences();
    private final boolean wasBold = fonts.isBoldEnabled();

    @AfterEach
    void restore() {
        fonts.setBoldEnabled(wasBold);
    }

    /**
     * Initializes a column against a layout named Tickers with index 0 and returns it as the type
     * passed in.
     */
    private static <C extends SharedTickerColumn> C initialized(C column) {
        column.initialize(ClientContext.getInstance(), new Layout("Tickers"), 0);
        return column;
    }

    /**
     * Each cell starts as a plain 12-point Dialog label, so any bold comes from renderCell.
     */
    private static JLabel cell() {
        JLabel label = new JLabel("x");
        label.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        return label;
    }

    @Test
    void markedContractIsPaintedInTheMarkedColourAndBoldWhenBoldIsOn() {
        fonts.setBoldEnabled(true);
        FigiColumn column = initialized(new FigiColumn());
        Contract2 contract = new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow(new Order(contract, "U100"));
        JLabel label = cell();
        column.renderCell(row, false, label);
        // An unmarked contract takes the column's own background and stays plain even with bold
        // on.
        assertEquals(column.getBackground(), label.getBackground());
        assertFalse(label.getFont().isBold());

        contract.setFlag(Contract2.Flag.MARKED, true);
        column.renderCell(row, false, label);
        assertEquals(ColorPalette.MARKED_BACKGROUND, label.getBackground());
        assertTrue(label.getFont().isBold());

        fonts.setBoldEnabled(false); // a bold cell goes back to plain
        column.renderCell(row, false, label);
        assertEquals(ColorPalette.MARKED_BACKGROUND, label.getBackground());
        assertFalse(label.getFont().isBold());

        fonts.setBoldEnabled(true);
        JLabel modelled = cell();
        modelled.putClientProperty("modelFont", Boolean.TRUE); // keeps its own font
        column.renderCell(row, false, modelled);
        assertFalse(modelled.getFont().isBold());
    }

    @Test
    void inAnInactiveLayoutTheLeadingColumnsKeepTheHighlightColourOthersTheirOwn() {
        Contract2 contract = new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow(new Order(contract, "U100"));
        DescriptionColumn description = initialized(new DescriptionColumn());
        JLabel label = cell();
        description.renderCell(row, false, label);
        assertEquals(ColorPalette.HIGHLIGHT_COLOR, label.getBackground());
        ListingExchangeShortColumn exchange = initialized(new ListingExchangeShortColumn());
        exchange.renderCell(row, false, label);
        assertEquals(exchange.getBackground(), label.getBackground());
        assertNotEquals(ColorPalette.HIGHLIGHT_COLOR, exchange.getBackground());
    }
}

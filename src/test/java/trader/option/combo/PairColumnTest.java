/*
 * Reads a BidAskPriceColumn two ways: as text through OptionComboLayout.getCellValue, and as drawn
 * by rendering into the column's PriceCellRenderer on the event thread and collecting its three
 * labels. The second test renders a quoted row first, so any value left behind by the shared
 * renderer would show on the empty row.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The bid x ask price cell of a combo's leg table: both sides of the leg's quote around an "x", read-only. */
class PairColumnTest {

    private final ComboContext context = new ComboContext(new OptionTraderComboLayout());

    private static ComboLeg quotedLeg() {
        Contract2 stock = new Contract2(8_315, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // Bid 1.25 for 5 and ask 1.35 for 7; only the prices appear in the cell.
        stock.getMarketData().update(null, TickSnapshot.NONE.withBid(1.25, 5).withAsk(1.35, 7));
        return new ComboLeg(stock, 1, null);
    }

    /** What the cell renderer shows: left, marker, right. */
    private String[] rendered(PairColumn column, ComboLeg leg) throws Exception {
        // A lambda cannot assign a local variable, so the one-element array carries the labels out
        // of invokeAndWait.
        String[][] shown = new String[1][];
        SwingUtilities.invokeAndWait(() -> {
            PriceCellRenderer cell = column.getCellRenderer(context, leg);
            column.renderComponent(context, leg, cell, false, false);
            shown[0] = new String[] {cell.leftLabel.getText(), cell.centerLabel.getText(), cell.rightLabel.getText()};
        });
        return shown[0];
    }

    @Test
    void aQuotedLegShowsItsBidAndAskPricesAroundAnX() throws Exception {
        ComboLeg leg = quotedLeg();
        BidAskPriceColumn prices = new BidAskPriceColumn();
        assertEquals("1.25 x 1.35", OptionComboLayout.getCellValue(context, prices, leg));
        assertArrayEquals(new String[] {"1.25", "x", "1.35"}, rendered(prices, leg));
        // all rows share one renderer per column
        assertSame(prices.getCellRenderer(context, leg), prices.getCellRenderer(context, new ComboLeg(context)));
    }

    @Test
    void anEmptyLegShowsABlankCellAndNoPairCellCanBeEdited() throws Exception {
        BidAskPriceColumn prices = new BidAskPriceColumn();
        ComboLeg quoted = quotedLeg();
        rendered(prices, quoted);
        ComboLeg empty = new ComboLeg(context);
        // An empty leg has no pair at all, and its cell text is "".
        assertNull(OptionComboLayout.getPairValues(context, prices, empty));
        assertEquals("", OptionComboLayout.getCellValue(context, prices, empty));
        // the shared renderer drops the previous row's values
        assertArrayEquals(new String[] {"", "", ""}, rendered(prices, empty));

        assertFalse(prices.isEditable(context, quoted));
        // applyValue refuses the edit by returning false, and the next render shows the original
        // quote unchanged.
        assertFalse(prices.applyValue(quoted, "1.3"));
        assertArrayEquals(new String[] {"1.25", "x", "1.35"}, rendered(prices, quoted));
    }
}

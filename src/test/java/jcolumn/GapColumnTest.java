/*
 * Rows get a fresh stock contract whose regular market data holds a last price plus a day open and
 * close. The numeric value is open minus close, so 52 against 50 gives 2.0; in percent mode it is
 * that gap over the close times 100, giving 4.0. Toggling percent also switches the requested
 * market data unit and the header. A missing open gives NaN and a null cell, and a row without a
 * contract gives Double.MAX_VALUE. Rendering colours the label by the gap's sign unless dynamic
 * colours are prohibited.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** The gap column: how far the day opened from the previous close, as money or percent, and the cell's colour. */
class GapColumnTest {

    private static int conid = 9700;

    private static OrderRow row(double open, double close) {
        Contract2 contract = new Contract2(conid++, "GAP", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().update(TopView.REGULAR,
                TickSnapshot.NONE.withLast(close, 10).withDay(open, Double.MAX_VALUE, Double.MAX_VALUE, close));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void theGapIsTheOpenLessTheCloseInMoneyOrPercentOfTheClose() {
        GapColumn column = new GapColumn();
        assertEquals(2.0, column.getNumericValue(row(52, 50)), 1e-9);
        assertEquals(-1.0, column.getNumericValue(row(49, 50)), 1e-9);
        assertNotNull(column.extractValue(row(52, 50)));
        assertTrue(column.getUnits().contains(MarketDataUnit.GAP));
        column.togglePercent();
        assertTrue(column.getPercent());
        assertEquals(4.0, column.getNumericValue(row(52, 50)), 1e-9);
        assertTrue(column.getUnits().contains(MarketDataUnit.GAP_PCT));
        assertNotEquals(new GapColumn().getHeaderText(), column.getHeaderText());
    }

    @Test
    void aRowWithoutOpenOrMarketDataHasNoGap() {
        GapColumn column = new GapColumn();
        assertTrue(Double.isNaN(column.getNumericValue(row(Double.MAX_VALUE, 50))));
        assertNull(column.extractValue(row(Double.MAX_VALUE, 50)));
        assertEquals(Double.MAX_VALUE, column.getNumericValue(new OrderRow()));
        assertNull(column.extractValue(new OrderRow()));
    }

    @Test
    void aGapUpIsColouredUpAndAGapDownDownUnlessDynamicColoursAreOff() {
        GapColumn column = new GapColumn();
        column.setPercent(true); // colours follow the gap whatever the display mode
        JLabel up = new JLabel();
        column.renderCell(row(52, 50), false, up);
        assertEquals(ColorPalette.UP, up.getForeground());
        JLabel down = new JLabel();
        column.renderCell(row(48, 50), false, down);
        assertEquals(ColorPalette.DOWN, down.getForeground());
        column.setProhibitDynamicColors(true);
        JLabel off = new JLabel();
        // Magenta is set first, so the check shows the renderer did not paint the down colour once
        // dynamic colours are prohibited.
        off.setForeground(Color.MAGENTA);
        column.renderCell(row(48, 50), false, off);
        assertNotEquals(ColorPalette.DOWN, off.getForeground());
    }
}

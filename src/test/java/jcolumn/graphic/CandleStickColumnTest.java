/*
 * Tests the candlestick column, whose value is a RangeRatio. Its from is where the last price sits
 * between the day's low and high, and its to is where the opening price sits. When no open is
 * known, the previous close is used instead. Rendering colours the candle with ColorPalette.UP
 * when the last is above the open, and DOWN otherwise. The column is created and initialised under
 * id 508, the same id the layout factory maps to it.
 */
package jcolumn.graphic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** The candlestick column: where the last price and the candle's opening price sit between the day's low and high. */
class CandleStickColumnTest {

    private static int conid = 58_000;

    private static OrderRow row(TickSnapshot snapshot) {
        Contract2 contract = new Contract2(conid++, "CDL", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().update(TopView.REGULAR, snapshot);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    /** A day that opened at {@code open}, went from {@code low} to {@code high} and last traded at {@code last}. */
    private static OrderRow day(double open, double low, double high, double last) {
        // withDay takes the open, high, low and previous close. The low is passed as the close, as
        // every day built here has an open.
        return row(TickSnapshot.NONE.withDay(open, high, low, low).withLast(last, 100));
    }

    private static CandleStickColumn column() {
        CandleStickColumn column = new CandleStickColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 508);
        return column;
    }

    @Test
    void theCandleSitsBetweenTheDaysLowAndHigh() {
        RangeRatio candle = (RangeRatio) column().extractValue(day(12, 10, 20, 15));
        assertEquals(0.5, candle.from(), 1e-9);   // last 15 of 10..20
        assertEquals(0.2, candle.to(), 1e-9);     // open 12 of 10..20
    }

    @Test
    void withoutAnOpenTheCandleStartsAtThePreviousClose() {
        // Double.MAX_VALUE as the open means none was received, so the candle starts at the
        // previous close of 11: (11 − 10) / (20 − 10) = 0.1.
        OrderRow row = row(TickSnapshot.NONE.withLast(15, 100).withDay(Double.MAX_VALUE, 20, 10, 11));
        RangeRatio candle = (RangeRatio) column().extractValue(row);
        assertEquals(0.5, candle.from(), 1e-9);
        assertEquals(0.1, candle.to(), 1e-9);
    }

    @Test
    void aDayWithoutPricesHasNoCandle() {
        // With no prices at all, there is no range to place the candle in, so the value is null.
        assertNull(column().extractValue(row(TickSnapshot.NONE)));
    }

    @Test
    void theDrawnCandleIsUpWhenTheLastIsAboveTheOpenAndDownOtherwise() {
        CandleStickColumn column = column();
        // PendantRenderer.instance is one shared renderer, so up and down are the same object.
        // Each check reads it right after its own render.
        PendantRenderer up = PendantRenderer.instance;
        column.renderValue(null, day(12, 10, 20, 18), up, false, false);
        // A last of 18 in a 10 to 20 day sits at (18 − 10) / 10 = 0.8.
        assertEquals(0.8, up.data().from(), 1e-9);
        assertEquals(ColorPalette.UP, up.getForeground());

        PendantRenderer down = PendantRenderer.instance;
        column.renderValue(null, day(18, 10, 20, 12), down, false, false);
        assertEquals(ColorPalette.DOWN, down.getForeground());

        JLabel plain = new JLabel();
        // The label starts black, so the check below shows that renderCell set the colour itself.
        plain.setForeground(Color.BLACK);
        column.renderCell(day(12, 10, 20, 12), false, plain); // last equal to the open is not up
        assertEquals(ColorPalette.DOWN, plain.getForeground());
    }

    @Test
    void layoutsCanAddTheColumnById() {
        Column created = TickerColumns.FACTORY.create(508);
        assertTrue(created instanceof CandleStickColumn, String.valueOf(created));
    }
}

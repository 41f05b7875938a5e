/*
 * Checks the four RSI columns. RsiColumn shows the raw value, RsiNumericColumn and
 * RsiColorfulColumn show it times 100, and RsiScaledColumn maps 0.2..0.8 onto 0..1. Each gives
 * null for a row without a contract. It also checks the colours each column applies to a cell. The
 * colourful column sets a black foreground, with the palette's HIGH background at 0.9 and LOW at
 * 0.1. The bar columns tint the foreground from HIGH above the middle and from LOW at it. The
 * colour checks run on the Swing event thread.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** The RSI columns: a row's relative strength shown as a bar, a number, a coloured number and a scaled bar. */
class RsiColumnTest {

    /**
     * Puts the RSI value into the record of the contract's market data, so each column reads it
     * through the row's contract.
     */
    private static TableRow row(double rsi) {
        TableRow row = new TableRow();
        Contract2 contract = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        row.setContract(contract);
        contract.getMarketData().withKeepAlive(KeepAlivePreference.AS_IS).getRecord().setValue(MarketDataUnit.RSI, rsi);
        return row;
    }

    @Test
    void rowShowsItsRsiInEachColumnAndNothingWithoutContract() {
        TableRow row = row(0.7);
        assertEquals(0.7, (Double) new RsiColumn().getCellValue(row), 1e-9);
        assertEquals(70.0, (Double) new RsiNumericColumn().getCellValue(row), 1e-9);
        assertEquals(70.0, (Double) new RsiColorfulColumn().getCellValue(row), 1e-9);
        // (0.7 - 0.2) / (0.8 - 0.2) = 0.5 / 0.6, about 0.833.
        assertEquals(0.5 / 0.6, (Double) new RsiScaledColumn().getCellValue(row), 1e-9); // 0.2..0.8 onto 0..1
        assertEquals(0.7, new RsiScaledColumn().getRsi(row), 1e-9); // selectors see the raw value

        TableRow empty = new TableRow();
        assertNull(new RsiColumn().getCellValue(empty));
        assertNull(new RsiNumericColumn().getCellValue(empty));
        assertNull(new RsiColorfulColumn().getCellValue(empty));
        assertNull(new RsiScaledColumn().getCellValue(empty));
    }

    @Test
    void colorfulColumnMarksOverboughtAndOversoldRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Layout layout = new Layout("Watchlist");
            RsiColorfulColumn column = new RsiColorfulColumn();
            column.configure(null, layout, 0);
            JLabel cell = new JLabel();
            // The same label is reused for each call, so every call has to set both colours
            // itself: at 0.9 the text is black on HIGH.
            column.applyDynamicColor(row(0.9), cell);
            assertEquals(Color.black, cell.getForeground());
            assertEquals(ColorPalette.HIGH, cell.getBackground());
            column.applyDynamicColor(row(0.1), cell);
            assertEquals(Color.black, cell.getForeground());
            assertEquals(ColorPalette.LOW, cell.getBackground());
            column.applyDynamicColor(row(0.8), cell); // the bounds belong to the middle band
            assertEquals(Color.black, cell.getBackground());
        });
    }

    @Test
    void barColumnsTintFromHighAboveTheMiddleAndFromLowAtOrBelowIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Layout layout = new Layout("Watchlist");
            RsiColumn bar = new RsiColumn();
            bar.configure(null, layout, 0);
            JLabel cell = new JLabel();
            bar.applyDynamicColor(row(0.7), cell);
            // The bar tint scales HIGH by the raw RSI value, 0.7 here.
            assertEquals(twslaunch.jutils.ColorUtils.scaleHigh(ColorPalette.HIGH, 0.7), cell.getForeground());
            bar.applyDynamicColor(row(0.5), cell);
            // 0.5 is the middle itself and takes the LOW branch.
            assertEquals(twslaunch.jutils.ColorUtils.scaleLow(ColorPalette.LOW, 0.5), cell.getForeground());

            RsiScaledColumn scaled = new RsiScaledColumn();
            scaled.configure(null, layout, 0);
            scaled.applyDynamicColor(row(0.6), cell); // scaled 0.667
            // (0.6 - 0.2) / 0.6 = 0.667 is above the middle, so scaleHigh receives the scaled
            // value rather than 0.6.
            assertEquals(twslaunch.jutils.ColorUtils.scaleHigh(ColorPalette.HIGH, 0.4 / 0.6), cell.getForeground());

            cell.setForeground(Color.blue); // a row without data keeps its colours
            bar.applyDynamicColor(new TableRow(), cell);
            scaled.applyDynamicColor(new TableRow(), cell);
            assertEquals(Color.blue, cell.getForeground());
        });
    }
}

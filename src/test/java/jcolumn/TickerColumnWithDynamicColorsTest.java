/*
 * Checks that the RSI column tints its bar cell from the row's RSI value unless dynamic colours
 * are prohibited. Each render builds a fresh RsiColumn on a Watchlist layout with fixed magenta
 * and cyan colours, renders a row carrying the given RSI, and returns the cell's foreground and
 * background. An RSI of 0.7 gives a colour scaled from ColorPalette.HIGH, and 0.3 gives one scaled
 * from ColorPalette.LOW.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jcolumn.graphic.PercentBarRenderer;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** The RSI bar cell is tinted by the row's RSI unless the user turned dynamic colours off for the column. */
class TickerColumnWithDynamicColorsTest {

    private static TableRow row(double rsi) {
        TableRow row = new TableRow();
        Contract2 contract = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        row.setContract(contract);
        // The RSI is stored in the market data record reached with the AS_IS keep-alive
        // preference.
        contract.getMarketData().withKeepAlive(KeepAlivePreference.AS_IS).getRecord().setValue(MarketDataUnit.RSI, rsi);
        return row;
    }

    /** Renders the row's RSI bar cell as the watchlist does; returns its foreground and background. */
    private static Color[] render(boolean prohibit, double rsi) throws Exception {
        AtomicReference<Color[]> out = new AtomicReference<>();
        // Rendering runs on the event dispatch thread; the colours come out through the
        // AtomicReference because the lambda cannot assign a local.
        SwingUtilities.invokeAndWait(() -> {
            Layout layout = new Layout("Watchlist");
            RsiColumn bar = new RsiColumn();
            bar.configure(null, layout, 0);
            bar.setForeground(Color.magenta);
            bar.setBackground(Color.cyan);
            bar.setProhibitDynamicColors(prohibit);
            // The renderer of an RsiColumn is expected to be a PercentBarRenderer, whose colours
            // are read back afterwards.
            PercentBarRenderer cell = (PercentBarRenderer) bar.getRendererFor(null);
            bar.renderValue(null, row(rsi), cell, false, false);
            out.set(new Color[] {cell.getForeground(), cell.getBackground()});
        });
        return out.get();
    }

    @Test
    void barCellTakesTheRowsRsiColour() throws Exception {
        // The expected colour is computed with ColorUtils' own scaling, so the test follows the
        // palette rather than fixed colour values.
        assertEquals(twslaunch.jutils.ColorUtils.scaleHigh(ColorPalette.HIGH, 0.7), render(false, 0.7)[0]);
        assertEquals(twslaunch.jutils.ColorUtils.scaleLow(ColorPalette.LOW, 0.3), render(false, 0.3)[0]);
    }

    @Test
    void withDynamicColoursOffTheCellKeepsTheColumnColours() throws Exception {
        Color[] colours = render(true, 0.7);
        // Both column colours survive unchanged when dynamic colours are prohibited.
        assertEquals(Color.magenta, colours[0]);
        assertEquals(Color.cyan, colours[1]);
    }
}

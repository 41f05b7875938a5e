package feature.performance.detailswindow;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.performance.PortfolioPosition;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The breakdown chart listens to its positions and rebuilds its slices only after they change or are replaced. */
class PortfolioBreakdownChartTest {

    /** Positions that count the layouts asked of them and hold the listeners they were given. */
    private static final class Positions implements PortfolioPositions {
        final List<BreakdownListener> listeners = new ArrayList<>();
        final PortfolioPosition[] rows;
        int layouts;

        Positions(PortfolioPosition... rows) { this.rows = rows; }
        @Override public int getRowCount() { return rows.length; }
        @Override public PortfolioPosition getRow(int row) { return rows[row]; }
        @Override public void refreshRows() { }
        @Override public void addListener(BreakdownListener listener) { listeners.add(listener); }
        @Override public void removeListener(BreakdownListener listener) { listeners.remove(listener); }
        @Override public BreakdownSource createLayout() { layouts++; return new SymbolBreakdown(); }
    }

    private static PortfolioPosition position(int conid, String symbol, double value) {
        PortfolioPosition p = new PortfolioPosition(new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        p.update(Quantity.of(10), 1, value);
        return p;
    }

    private static void paint(PortfolioBreakdownChart chart) {
        BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        chart.paint(g);
        g.dispose();
    }

    @Test
    void changedPositionsRebuildTheSlicesAtTheNextPaint() throws Exception {
        Positions positions = new Positions(position(1, "IBM", 600), position(2, "MSFT", 300));
        SwingUtilities.invokeAndWait(() -> {
            PortfolioBreakdownChart chart = new PortfolioBreakdownChart(positions);
            chart.setSize(200, 120);
            paint(chart);
            paint(chart);
            assertEquals(1, positions.layouts, "kept between paints");
            assertEquals(1, positions.listeners.size());
            positions.listeners.get(0).onBreakdownChanged();
            paint(chart);
            assertEquals(2, positions.layouts);
        });
    }

    @Test
    void newPositionsTakeTheListenerAndTheSameOnesKeepTheSlices() throws Exception {
        Positions first = new Positions(position(1, "IBM", 600));
        Positions second = new Positions(position(2, "MSFT", 300));
        SwingUtilities.invokeAndWait(() -> {
            PortfolioBreakdownChart chart = new PortfolioBreakdownChart(first);
            chart.setSize(200, 120);
            chart.setProvider(second);
            assertTrue(first.listeners.isEmpty());
            assertEquals(1, second.listeners.size());
            paint(chart);
            chart.setProvider(second);
            paint(chart);
            assertEquals(1, second.listeners.size());
            assertEquals(1, second.layouts);
            assertEquals(0, first.layouts);
        });
    }
}

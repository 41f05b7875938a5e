package feature.performance.detailswindow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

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
import feature.ui.breakdownchart.BreakdownChartItem;

/** Painting the breakdown chart builds its slices once for the chart's height and draws them until the cache is cleared. */
class PortfolioBreakdownChartUITest {

    private static PortfolioPosition position(int conid, String symbol, long quantity, double value) {
        PortfolioPosition p = new PortfolioPosition(new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        p.update(Quantity.of(quantity), 1, value);
        return p;
    }

    /** Positions whose chart is broken down by symbol; records the heights slices were built for. */
    private static PortfolioPositions of(List<Integer> heights, PortfolioPosition... positions) {
        return new PortfolioPositions() {
            @Override public int getRowCount() { return positions.length; }
            @Override public PortfolioPosition getRow(int row) { return positions[row]; }
            @Override public void refreshRows() { heights.add(-1); }
            @Override public void addListener(BreakdownListener listener) { }
            @Override public void removeListener(BreakdownListener listener) { }
            @Override public BreakdownSource createLayout() {
                return new SymbolBreakdown() {
                    @Override public List<? extends BreakdownChartItem> createItems(PortfolioPositions p, int height) {
                        heights.add(height);
                        return super.createItems(p, height);
                    }
                };
            }
        };
    }

    private static void paint(PortfolioBreakdownChart chart) {
        Graphics2D g = new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
        chart.paint(g);
        g.dispose();
    }

    @Test
    void slicesAreBuiltOnceForTheChartHeight() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<Integer> heights = new ArrayList<>();
            PortfolioBreakdownChart chart = new PortfolioBreakdownChart(of(heights,
                    position(1, "IBM", 10, 600), position(2, "MSFT", 5, 300), position(3, "AAPL", -3, -300)));
            chart.setBounds(0, 5, 300, 85);
            paint(chart);
            assertEquals(List.of(70), heights);
            assertEquals(3, PortfolioBreakdownChart.getSelectedItems(chart).size());
            assertNotNull(PortfolioBreakdownChart.getRows(chart));
            assertNotNull(PortfolioBreakdownChart.getItems(chart));

            paint(chart);
            assertEquals(List.of(70), heights);
            chart.clearCache();
            paint(chart);
            assertEquals(List.of(70, 70), heights);
        });
    }

    @Test
    void anEmptyPortfolioDrawsNothingUntilTheCacheIsCleared() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<Integer> heights = new ArrayList<>();
            PortfolioBreakdownChart chart = new PortfolioBreakdownChart(of(heights));
            chart.setBounds(0, 0, 300, 60);
            paint(chart);
            paint(chart);
            assertEquals(List.of(40), heights);
            assertNull(PortfolioBreakdownChart.getRows(chart));
            assertNull(PortfolioBreakdownChart.getItems(chart));
        });
    }
}

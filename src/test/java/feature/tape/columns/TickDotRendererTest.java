package feature.tape.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColumnContext;
import com.ib.chart.timesales.columns.MarketTickColumn;

import cybezo.settings.ColumnDescriptions;
import jclient.ClientContext;
import jclient.Contract2;
import jcolumn.PriceTextRenderer;
import jfix.ColumnFilter;
import jtable.basic.TickDot;

/** The tick dot of the tape's bid and ask cells: shown on moved trades only, and its tooltip. */
class TickDotRendererTest {

    private static final Contract2 CONTRACT = new Contract2(88412, "DOT", ColumnFilter.STOCK, "SMART", "USD");

    private static final ColumnContext CONTEXT = new ColumnContext() {
        @Override public Contract2 getContract() { return CONTRACT; }
        @Override public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
    };

    private static Row trade(double previous, double last, String exchange) {
        Row row = new Row(CONTRACT, 1000L, 1000L);
        row.setLast(previous, 100);
        row.setLast(last, 100);
        row.setBid(10.0, 100);
        row.setExchange(exchange);
        return row;
    }

    @Test
    void bidCellDrawsItsDotOnlyWhenTheTradeMoved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MarketTickColumn bid = (MarketTickColumn) ColumnState.createColumn(ColumnDescriptions.BID, CONTEXT);
            TickDotRenderer dot = (TickDotRenderer) bid.getPostRenderer();
            PriceTextRenderer cell = new PriceTextRenderer();

            bid.prepareRenderer(null, trade(10.0, 10.25, "ARCA"), cell, false, false);
            dot.prepareRenderer(null, trade(10.0, 10.25, "ARCA"), cell, bid, false);
            assertTrue(dot.isVisible(), "an up-tick keeps the dot");
            assertNotNull(cell.getClientProperty(TickDot.TICK_DOT_KEY));

            Row unchanged = trade(10.0, 10.0, "ARCA");
            bid.prepareRenderer(null, unchanged, cell, false, false);
            dot.prepareRenderer(null, unchanged, cell, bid, false);
            assertFalse(dot.isVisible(), "an unchanged trade has no dot");
            assertNull(cell.getClientProperty(TickDot.TICK_DOT_KEY));

            dot.prepareRenderer(null, trade(10.0, 10.25, "ARCA"), cell, bid, true);
            assertFalse(dot.isVisible(), "no dot on a selected cell");
        });
    }

    @Test
    void dotTooltipNamesTheTradesExchange() throws Exception {
        ClientContext ctx = ClientContext.instance();
        boolean enabled = ctx.getSettings().getTickDotSettings().isEnabled();
        try {
            SwingUtilities.invokeAndWait(() -> {
                MarketTickColumn ask = (MarketTickColumn) ColumnState.createColumn(ColumnDescriptions.ASK, CONTEXT);
                TickDotRenderer dot = (TickDotRenderer) ask.getPostRenderer();
                for (boolean on : new boolean[] { true, false }) {
                    ctx.getSettings().getTickDotSettings().setEnabled(on);
                    assertEquals("ARCA", dot.getTooltip(null, trade(10.0, 10.0, "ARCA"), null, ask), "unchanged, dots " + on);
                    assertEquals("ARCA", dot.getTooltip(null, trade(10.0, 10.5, "ARCA"), null, ask), "moved, dots " + on);
                    assertNull(dot.getTooltip(null, trade(10.0, 10.5, null), null, ask), "no exchange, no tooltip");
                }
            });
        } finally {
            ctx.getSettings().getTickDotSettings().setEnabled(enabled);
        }
    }
}

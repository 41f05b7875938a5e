package feature.tape.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColoredColumn;
import com.ib.chart.timesales.columns.ColumnContext;

import cybezo.settings.HtmlEditor;
import jclient.Contract2;
import jcolumn.PriceTextRenderer;
import jfix.ColumnFilter;
import jtable.basic.PostRenderer;
import jtable.basic.TickDot;
import qmor.tickdot.TickDotLocation;

/** The NBBO cell's tick dots: each side's size cell is prepared with its own dot, which is hidden while the cell shows no change. */
class TickDotVisibilityHandlerTest {

    private static final Contract2 CONTRACT = new Contract2(88412, "TAPE", ColumnFilter.STOCK, "SMART", "USD");

    private static final ColumnContext CONTEXT = new ColumnContext() {
        @Override public Contract2 getContract() { return CONTRACT; }
        @Override public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
    };

    @Test
    void eachSideGetsItsOwnDotAndLosesItsColourOnlyWithoutAChange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NBBOPriceColumn column = (NBBOPriceColumn) ColumnState.createColumn(HtmlEditor.NBBO_PRICE_COLUMN, CONTEXT);
            SeparatorRenderer renderer = column.getRenderer();
            PostRenderer handler = renderer.getPostRenderer();
            PriceTextRenderer bid = renderer.getLeftRenderer();
            PriceTextRenderer ask = renderer.getRightRenderer();
            bid.tickDotColor(Color.RED);
            ask.tickDotColor(Color.RED);
            Row row = new Row(CONTRACT, 1000L, 1000L);
            row.setBid(10.5, 100);
            row.setAsk(10.6, 200);

            JLabel other = new JLabel();
            handler.prepareRenderer(null, row, other, column, false);
            assertNull(other.getClientProperty(TickDot.TICK_DOT_KEY), "another component is not prepared");

            handler.prepareRenderer(null, row, bid, column, false);
            assertEquals(TickDotLocation.LEFT, bid.getClientProperty(TickDot.TICK_DOT_KEY));
            assertNull(bid.tickDotColor(), "an unchanged bid cell hides its dot");
            assertEquals(Color.RED, ask.tickDotColor(), "the ask side is left alone");

            ask.putClientProperty("ColoredColumn.colorTag", ColoredColumn.ColorTag.UP);
            handler.prepareRenderer(null, row, ask, column, false);
            assertEquals(TickDotLocation.RIGHT, ask.getClientProperty(TickDot.TICK_DOT_KEY));
            assertEquals(Color.RED, ask.tickDotColor(), "a changed ask cell keeps its dot");
            ask.putClientProperty("ColoredColumn.colorTag", null);
            handler.prepareRenderer(null, row, ask, column, false);
            assertNull(ask.tickDotColor());
        });
    }
}

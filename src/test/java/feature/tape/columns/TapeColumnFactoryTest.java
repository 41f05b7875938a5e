package feature.tape.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ExchangeColumn;
import com.ib.chart.timesales.columns.ColumnContext;
import com.ib.chart.timesales.columns.MarketTickColumn;

import cybezo.settings.ColumnDescriptions;
import jclient.Contract2;
import jcolumn.PriceTextRenderer;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The tape's bid, ask and exchange columns as the tape builds them by description. */
class TapeColumnFactoryTest {

    private static final Contract2 CONTRACT = new Contract2(88411, "TAPE", ColumnFilter.STOCK, "SMART", "USD");

    private static final ColumnContext CONTEXT = new ColumnContext() {
        @Override public Contract2 getContract() { return CONTRACT; }
        @Override public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
    };

    private static MarketTickColumn column(cybezo.settings.ColumnDescription description) {
        return (MarketTickColumn) ColumnState.createColumn(description, CONTEXT);
    }

    /** A trade row carrying the standing quote: bid and ask moved from the previous row or not. */
    private static Row row(double prevPrice, double price, double size, boolean updated) {
        Row row = new Row(CONTRACT, 1000L, 1000L) {
            @Override public boolean isBidUpdated() { return updated; }
            @Override public boolean isAskUpdated() { return updated; }
        };
        row.setBid(prevPrice, 100);
        row.setBid(price, size);
        row.setAsk(prevPrice + 1, 100);
        row.setAsk(price + 1, size);
        return row;
    }

    private static String text(MarketTickColumn column, Row row) {
        JLabel label = new PriceTextRenderer();
        label.setText("old");
        column.prepareRenderer(null, row, label, false, false);
        return label.getText();
    }

    @Test
    void bidAndAskCellsBlankAQuoteRepeatingThePreviousPrice() {
        for (MarketTickColumn column : new MarketTickColumn[] { column(ColumnDescriptions.BID), column(ColumnDescriptions.ASK) }) {
            assertNull(text(column, row(10.5, 10.5, 200, false)), "same price, only the size moved: blanked");
            assertFalse(text(column, row(10.5, 10.75, 200, false)).isEmpty(), "a new price is shown");
            assertFalse(text(column, row(10.5, 10.5, 100, true)).isEmpty(), "an updated quote is shown even at the same price");
        }
    }

    @Test
    void priceColumnsKeepOneTickDotAndHideTheCellsOwn() {
        MarketTickColumn bid = column(ColumnDescriptions.BID);
        assertTrue(bid.getPostRenderer() instanceof TickDotRenderer);
        assertSame(bid.getPostRenderer(), bid.getPostRenderer(), "built once per column");
        assertNotSame(bid.getPostRenderer(), column(ColumnDescriptions.ASK).getPostRenderer());
        PriceTextRenderer cell = new PriceTextRenderer();
        cell.tickDotColor(java.awt.Color.RED);
        bid.decorate(cell);
        assertNull(cell.getTickDot(), "the cell's own dot is hidden");
    }

    @Test
    void exchangeCellExplainsOnlyAMissingExchange() {
        ExchangeColumn exchange = (ExchangeColumn) ColumnState.createColumn(ColumnDescriptions.EXCHANGE, CONTEXT);
        Row row = new Row(CONTRACT, 1000L, 1000L);
        assertEquals(Tags.NOT_AVAILABLE.getText(), exchange.getToolTipText(null, row, null));
        row.setExchange("ARCA");
        assertNull(exchange.getToolTipText(null, row, null));
        assertEquals(Tags.NOT_AVAILABLE.getText(), exchange.getHeaderToolTip(null));
    }
}

/*
 * Tests the time and sales tape's columns. ColumnState.createColumn builds a new column for each
 * known description and null for an unknown one. The NBBO price column tracks a widest width for
 * its bid and ask sides separately until reset, and hands out a separator renderer. CONTEXT
 * supplies a fixed stock contract and the UTC time zone, and the renderer test runs on the event
 * thread.
 */
package feature.tape.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.chart.timesales.columns.ColumnContext;
import com.ib.chart.timesales.columns.ConditionColumn;
import com.ib.chart.timesales.columns.LastPriceColumn;
import com.ib.chart.timesales.columns.LastSizeColumn;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The time and sales tape's columns: built by description, the NBBO cell's widths and its separator cell. */
class TapeColumnsTest {

    private static final Contract2 CONTRACT = new Contract2(88410, "TAPE", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * UTC keeps the context independent of the machine's default time zone.
     */
    private static final ColumnContext CONTEXT = new ColumnContext() {
        @Override public Contract2 getContract() { return CONTRACT; }
        @Override public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
    };

    @Test
    void eachDescriptionBuildsItsOwnColumnAndUnknownOnesNone() {
        Object nbbo = ColumnState.createColumn(HtmlEditor.NBBO_PRICE_COLUMN, CONTEXT);
        assertTrue(nbbo instanceof NBBOPriceColumn);
        // Each call builds a separate instance, so tables never share a column object.
        assertNotSame(nbbo, ColumnState.createColumn(HtmlEditor.NBBO_PRICE_COLUMN, CONTEXT), "a new column each time");
        assertTrue(ColumnState.createColumn(HtmlEditor.NBBO_SIZE_COLUMN, CONTEXT) instanceof NBBOSizeColumn);
        // Every Factory constant's description must build a column.
        for (TapeColumnFactory.Factory f : TapeColumnFactory.Factory.values()) {
            assertNotNull(ColumnState.createColumn(f.getDescription(), CONTEXT), f.name());
        }
        // These three columns are built even with a null context.
        assertTrue(ColumnState.createColumn(TapeColumnFactory.Factory.LAST_PRICE.getDescription(), null) instanceof LastPriceColumn);
        assertTrue(ColumnState.createColumn(TapeColumnFactory.Factory.LAST_SIZE.getDescription(), null) instanceof LastSizeColumn);
        assertTrue(ColumnState.createColumn(TapeColumnFactory.Factory.CONDITIONS.getDescription(), null) instanceof ConditionColumn);
        // An id outside the known descriptions gives null.
        assertNull(ColumnState.createColumn(new ColumnDescription(9999, "Not a tape column"), CONTEXT));
        // Both sides of the NBBO column carry the contract from the context.
        assertSame(CONTRACT, ((NBBOPriceColumn) nbbo).getBidColumn().getCurrentContract(), "both sides built for the table's contract");
        assertSame(CONTRACT, ((NBBOPriceColumn) nbbo).getAskColumn().getCurrentContract());
    }

    @Test
    void priceCellKeepsTheWidestSideUntilReset() {
        NBBOPriceColumn column = new NBBOPriceColumn();
        // widenLeft returns the largest width seen so far on the left: 40, still 40 after 30, then
        // 50; the right side keeps its own maximum, 25.
        assertEquals(40, column.widenLeft(40));
        assertEquals(40, column.widenLeft(30), "a narrower row keeps the wider width");
        assertEquals(25, column.widenRight(25), "the sides are tracked apart");
        assertEquals(50, column.widenLeft(50));
        column.reset();
        // After reset both sides restart from 0, so 10 and 5 come back unchanged.
        assertEquals(10, column.widenLeft(10), "reset starts from zero");
        assertEquals(5, column.widenRight(5));
        assertEquals(HtmlEditor.NBBO_PRICE_COLUMN, column.getDescription());
        assertNotSame(column.getBidColumn(), column.getAskColumn());
    }

    @Test
    void separatorCellShowsBothSizesAroundTheTitle() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NBBOPriceColumn column = (NBBOPriceColumn) ColumnState.createColumn(HtmlEditor.NBBO_PRICE_COLUMN, CONTEXT);
            SeparatorRenderer renderer = column.getRenderer();
            JTable table = new JTable(1, 1);
            // Rendering twice returns the renderer itself each time.
            for (int i = 0; i < 2; i++) {
                assertSame(renderer, renderer.getTableCellRendererComponent(table, null, false, false, 0, 0));
            }
            // Three children after two calls shows the children are not added again on each call.
            assertEquals(3, renderer.getComponentCount(), "bid size, title and ask size, not piled up across cells");
            assertSame(renderer.getLeftRenderer(), renderer.getComponent(0));
            assertSame(renderer.getRightRenderer(), renderer.getComponent(2));
            // widenLeft(0) reads the tracked left width without raising it; rendering is expected
            // to have pushed it to at least the right renderer's preferred width.
            assertTrue(column.widenLeft(0) >= renderer.getRightRenderer().getPreferredSize().width, "widths tracked through the column");
        });
    }
}

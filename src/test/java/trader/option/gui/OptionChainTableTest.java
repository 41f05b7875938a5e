/*
 * Builds an OptionChainTable on the event thread from an OptionDataTableView holding a call side,
 * a middle section and a put side. Each side has a bid and an ask column with minimum width 15.
 * The call side starts at widths 40 and 50 and the put side at 60 and 70, so equal widths after
 * layout come from the table, not from the input. Each test sets a size, runs doLayout and reads
 * widths in view order: the call columns first, then the middle, then the put columns.
 */
package trader.option.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

import jcolumn.AskPriceColumn;
import jcolumn.BidPriceColumn;
import jcolumn.ColumnSpec;
import jcolumn.ColumnType;
import jcolumn.Layout;
import trader.common.data.table.ColumnSource;
import trader.common.data.table.TableColumnEntry;
import trader.option.OptionContext;
import trader.option.data.OptionDataTableView;

/** The option chain table sizes its call and put sides alike across its width. */
class OptionChainTableTest {

    /**
     * Assigned inside invokeAndWait and read later on the test thread.
     */
    private OptionChainTable table;
    private OptionDataTableView columns;

    /** A window context without tab, sidecar or drag handler; default methods answer as written. */
    private static OptionContext context() {
        // GuiModel needs the finished proxy, so the handler returns it through this array, filled
        // after the proxy is created.
        GuiModel[] gui = new GuiModel[1];
        InvocationHandler h = (proxy, m, args) -> {
            // Default methods run their own interface bodies.
            if (m.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, m, args);
            }
            if (m.getName().equals("getGuiModel")) {
                return gui[0];
            }
            // All other methods answer false for boolean and null otherwise.
            return m.getReturnType() == boolean.class ? false : null;
        };
        OptionContext ctx = (OptionContext) Proxy.newProxyInstance(OptionContext.class.getClassLoader(),
                new Class<?>[] { OptionContext.class }, h);
        gui[0] = new GuiModel(ctx);
        return ctx;
    }

    private static ColumnSource side(int bidWidth, int askWidth) {
        ColumnSource s = new ColumnSource();
        TableColumnEntry bid = new TableColumnEntry(new BidPriceColumn());
        TableColumnEntry ask = new TableColumnEntry(new AskPriceColumn());
        // Four columns of minimum width 15 give the table a 60-pixel floor.
        bid.setMinWidth(15);
        ask.setMinWidth(15);
        bid.setWidth(bidWidth);
        ask.setWidth(askWidth);
        s.add(bid);
        s.add(ask);
        return s;
    }

    private void build() throws Exception {
        build(new ColumnSource());
    }

    private void build(ColumnSource middle) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OptionContext ctx = context();
            columns = new OptionDataTableView(side(40, 50), middle, side(60, 70));
            // The null argument and the layout name are used only as this table needs them here.
            table = new OptionChainTable(ctx, ctx.getGuiModel().b(),
                    columns, null, new Layout("chain"));
        });
    }

    private int width(int col) {
        return table.getColumnModel().getColumn(col).getWidth();
    }

    @Test
    void layoutFillsWidthKeepingEachPutAsWideAsItsCall() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> {
            table.setSize(400, 100);
            table.doLayout();
        });
        // Call bid matches put bid and call ask matches put ask, even though they started at 40/60
        // and 50/70.
        assertEquals(width(0), width(2));
        assertEquals(width(1), width(3));
        int total = width(0) + width(1) + width(2) + width(3);
        // Allows one pixel of rounding when the width is spread over four columns.
        assertTrue(Math.abs(400 - total) <= 1, "total " + total);
    }

    @Test
    void draggingAnEdgeMovesTheMirrorAndTheRightNeighbourTakesTheRest() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> {
            table.setSize(400, 100);
            table.doLayout();
            TableColumn call = table.getColumnModel().getColumn(0);
            // Widening the column and marking it as the header's resizing column imitates a drag
            // on its edge.
            call.setWidth(call.getWidth() + 10);
            table.getTableHeader().setResizingColumn(call);
            table.doLayout();
        });
        // The put mirror follows the dragged call column.
        assertEquals(width(0), width(2));
        int total = width(0) + width(1) + width(2) + width(3);
        // After a drag the total is exact, with no rounding slack.
        assertEquals(400, total);
    }

    @Test
    void tableIsNeverNarrowerThanItsColumnsMinimum() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> table.setSize(30, 100));
        // 4 × 15 = 60, so a request for 30 is raised to 60 without any doLayout call.
        assertEquals(60, table.getWidth());
    }

    @Test
    void aDescriptionColumnDraggedPastTheTableWidthGivesTheOverflowBack() throws Exception {
        ColumnSource middle = new ColumnSource();
        // Reporting the DESCRIPTION group makes this middle column count as a description column.
        TableColumnEntry strike = new TableColumnEntry(new BidPriceColumn() {
            @Override
            public ColumnSpec[] getGroups() {
                return new ColumnSpec[] { ColumnType.DESCRIPTION };
            }
        });
        strike.setMinWidth(15);
        strike.setWidth(50);
        middle.add(strike);
        build(middle);
        int[] before = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            table.setSize(400, 100);
            table.doLayout();
            before[0] = width(2);
            before[1] = width(3);
            TableColumn description = table.getColumnModel().getColumn(2);
            // Widened by 30 past the table's 400-pixel width.
            description.setWidth(description.getWidth() + 30);
            table.getTableHeader().setResizingColumn(description);
            table.doLayout();
        });
        // The description column returns to its width from before the drag.
        assertEquals(before[0], width(2));
        assertEquals(before[1], width(3), "the neighbour keeps its width");
        // The five columns still add up to exactly the table width.
        assertEquals(400, width(0) + width(1) + width(2) + width(3) + width(4));
    }
}

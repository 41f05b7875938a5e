package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;
import jclient.TableRow;
import jtable.basic.TableView;

/** The row a column highlights under the mouse pointer, the cells repainted as it moves, and the press after the pointer rests. */
class CellClickHandlerTest {

    /** A table that notes the points it is asked to repaint. */
    private static final class Table extends TableView<Object> {
        final List<Point> repainted = new ArrayList<>();

        Table() {
            super(new DefaultTableModel(), new DefaultTableColumnModel());
        }

        @Override
        public void repaintAt(Point point) {
            repainted.add(point);
        }
    }

    private static MouseEvent at(JTable table, int x, int y) {
        return new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false);
    }

    @Test
    void theRowUnderThePointerIsHighlightedAndTheCellsItLeavesRepainted() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Table table = new Table();
            CellClickHandler handler = new DefaultCellMouseHandler(null);
            OrderRow a = new OrderRow(0, "A");
            OrderRow b = new OrderRow(0, "B");

            handler.mouseEntered(table, null, a, at(table, 5, 5));
            assertTrue(handler.isHighlighted(a));
            assertFalse(handler.isHighlighted(b));
            assertEquals(List.of(new Point(5, 5)), table.repainted);

            handler.mouseEntered(table, null, b, at(table, 5, 25));
            assertTrue(handler.isHighlighted(b));
            assertFalse(handler.isHighlighted(a));
            assertEquals(List.of(new Point(5, 5), new Point(5, 25), new Point(5, 5)), table.repainted);

            handler.mouseEntered(table, null, b, at(table, 40, 25)); // the same row: nothing to repaint
            assertEquals(3, table.repainted.size());

            handler.mouseExited(table, null, b, at(table, 40, 25));
            assertFalse(handler.isHighlighted(b));
            assertEquals(new Point(5, 25), table.repainted.get(3));
            handler.mouseExited(table, null, b, at(table, 40, 25));
            assertEquals(4, table.repainted.size());
        });
    }

    @Test
    void aRowIsPressedOnceIfThePointerRestsOnItForTheDelay() throws Exception {
        List<TableRow> pressed = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        CellClickHandler handler = new CellClickHandler(30) {
            @Override
            protected void onPressed(JTable jtable, Point p, TableRow row) {
                pressed.add(row);
                done.countDown();
            }
        };
        Table table = new Table();
        OrderRow left = new OrderRow(0, "left");
        OrderRow rested = new OrderRow(0, "rested");
        SwingUtilities.invokeAndWait(() -> {
            handler.mouseEntered(table, null, left, at(table, 1, 1));
            handler.mouseExited(table, null, left, at(table, 1, 1)); // left before the delay
            handler.mouseEntered(table, null, rested, at(table, 1, 20));
            handler.mouseEntered(table, null, rested, at(table, 9, 20)); // moving on the row restarts the wait
        });
        assertTrue(done.await(2, TimeUnit.SECONDS));
        Thread.sleep(80);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(rested), pressed);
    }
}

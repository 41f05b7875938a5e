package jcolumn.composite;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

import jcolumn.Column;
import jcolumn.ColumnCategory;
import jtable.basic.CellContext;
import jtable.basic.TableView;

/** Pressing a spanning column's cell hands the mouse to its request entry until another column or the outside takes it. */
class MouseSelectionHandlerTest {

    private final List<String> calls = new ArrayList<>();
    private Column under;

    private SpanningColumn spanning(String name) {
        SpanningColumn c = new SpanningColumn(9511, (ColumnCategory) null) { };
        c.setRequestEntry(new FixRequestEntry() {
            public void activate(TableView t, CellContext<?> ctx, MouseEvent e, int row, int column) { calls.add("on " + name + " " + row + "," + column); }
            public void deactivate(TableView t, CellContext<?> ctx, MouseEvent e) { calls.add("off " + name); }
        });
        return c;
    }

    @Test
    void pressActivatesTheColumnUnderTheMouseAndLeavingDeactivatesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableColumnModel columns = new DefaultTableColumnModel();
            for (int i = 0; i < 2; i++) {
                TableColumn tc = new TableColumn(i, 50);
                columns.addColumn(tc);
            }
            TableView<Object> table = new TableView<>(new DefaultTableModel(3, 2), columns);
            table.setSize(100, 3 * table.getRowHeight());
            MouseSelectionHandler handler = new MouseSelectionHandler(new CompositeColumn((Column) null) {
                @Override
                Column findColumn(MouseEvent event) { return under; }
            });
            SpanningColumn a = spanning("a");
            SpanningColumn b = spanning("b");
            int y = table.getRowHeight() + 1;
            MouseEvent inA = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 10, y, 1, false);
            MouseEvent inB = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 60, y, 1, false);
            MouseEvent outside = new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 500, 500, 1, false);

            under = a;
            handler.handlePress(table, null, inA);
            handler.handleRelease(table, null, inA);
            assertEquals(List.of("on a 1,0"), calls, "release on the anchored, active cell changes nothing");

            under = b;
            handler.handlePress(table, null, inB);
            assertEquals(List.of("on a 1,0", "off a", "on b 1,1"), calls);

            handler.handleRelease(table, null, outside);
            handler.handleRelease(table, null, outside);
            assertEquals(List.of("on a 1,0", "off a", "on b 1,1", "off b"), calls, "leaving deactivates once");
        });
    }

    @Test
    void releaseOnAnotherCellOnlyMovesTheAnchorAndPlainColumnsActivateNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableColumnModel columns = new DefaultTableColumnModel();
            columns.addColumn(new TableColumn(0, 50));
            columns.addColumn(new TableColumn(1, 50));
            TableView<Object> table = new TableView<>(new DefaultTableModel(3, 2), columns);
            table.setSize(100, 3 * table.getRowHeight());
            MouseSelectionHandler handler = new MouseSelectionHandler(new CompositeColumn((Column) null) {
                @Override
                Column findColumn(MouseEvent event) { return under; }
            });
            SpanningColumn a = spanning("a");
            MouseEvent cell00 = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 1, 1, false);
            MouseEvent cell01 = new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 60, 1, 1, false);

            under = new Column(9512, (ColumnCategory) null) { };
            handler.handlePress(table, null, cell00);
            under = a;
            handler.handleRelease(table, null, cell01);
            assertEquals(List.of(), calls, "a release away from the pressed cell activates nothing");
            handler.handleRelease(table, null, cell01);
            assertEquals(List.of("on a 0,1"), calls, "a second release on the new anchor does");
        });
    }
}

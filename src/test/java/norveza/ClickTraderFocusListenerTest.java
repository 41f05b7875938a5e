package norveza;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import jtable.basic.ColumnLayout2;

/** The click trader ladder's listeners: pointer over the ladder, focus coming back after a rebuild, and the current cell. */
class ClickTraderFocusListenerTest {

    private static ClickTraderTable ladder(PaneState pane) {
        return new ClickTraderTable(new ClickTraderContext2(pane, new ColumnLayout2()));
    }

    private static void focus(ClickTraderTable t) {
        FocusEvent e = new FocusEvent(t, FocusEvent.FOCUS_GAINED);
        for (FocusListener l : t.getFocusListeners()) {
            l.focusGained(e);
        }
    }

    private static void mouse(ClickTraderTable t, int id) {
        t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), 0, 5, 5, id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false));
    }

    @Test
    void theLadderStopsRecenteringWhileThePointerIsOverItAndPassesClicksOn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ClickTraderTable t = ladder(new PaneState(null, null, null, null, null));
            int[] clicks = { 0 };
            t.model().addClickListener(() -> clicks[0]++);
            mouse(t, MouseEvent.MOUSE_ENTERED);
            assertFalse(t.model().isAutoRecenter());
            mouse(t, MouseEvent.MOUSE_EXITED);
            assertTrue(t.model().isAutoRecenter());
            mouse(t, MouseEvent.MOUSE_CLICKED);
            assertEquals(1, clicks[0]);
        });
    }

    @Test
    void focusAfterARebuildClearsTheLinkedSelectionOnceAndOnlyWhenThePaneAsks() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ClickTraderTable t = ladder(new PaneState(null, null, null, null, null));
            JTable linked = new JTable(5, 2);
            t.setLinkedTable(linked);

            linked.setRowSelectionInterval(1, 1);
            focus(t);
            assertEquals(1, linked.getSelectedRow(), "no rebuild happened, nothing to redo");

            t.model().fireTableStructureChanged();
            assertTrue(ClickTraderTable.isFocusPending(t));
            focus(t);
            assertEquals(-1, linked.getSelectedRow());
            assertFalse(ClickTraderTable.isFocusPending(t));

            linked.setRowSelectionInterval(2, 2);
            focus(t);
            assertEquals(2, linked.getSelectedRow());

            PaneState keep = new PaneState(null, null, null, null, null);
            keep.getSettings().setClearSelectionOnFocus(false);
            ClickTraderTable t2 = ladder(keep);
            t2.setLinkedTable(linked);
            t2.model().fireTableStructureChanged();
            focus(t2);
            assertEquals(2, linked.getSelectedRow());
            assertFalse(ClickTraderTable.isFocusPending(t2));
        });
    }

    @Test
    void movingTheCurrentCellRedrawsOnlyThatCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ClickTraderTable t = ladder(new PaneState(null, null, null, null, null));
            List<TableModelEvent> events = new ArrayList<>();
            t.model().addTableModelListener(events::add);

            t.getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
            assertTrue(events.isEmpty(), "no current row yet");
            t.getSelectionModel().setSelectionInterval(4, 4);
            TableModelEvent e = events.get(events.size() - 1);
            assertEquals(4, e.getFirstRow());
            assertEquals(4, e.getLastRow());
            assertEquals(1, e.getColumn());
            assertEquals(TableModelEvent.UPDATE, e.getType());
        });
    }
}

package veldaren.wintab.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

import belvalio.AbstractContent;
import jclient.ApplicationMode;
import pelbetec.selection.HotkeySelection;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import veldaren.layout.GridCellConstraints;
import veldaren.layout.GridCellLayout;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabWindow;

/** The session's window grid: its model's events, the cells of a grid panel and the per-window grid state. */
class WintabGridTest {

    /** A window with nothing but its grid controller. */
    private static WintabWindow window() {
        return new WintabWindow() {
            public AbstractContent getOrMakeContent() { return null; }
            public TraderConfig getTraderConfig() { return null; }
            public ApplicationMode getApplicationMode() { return ApplicationMode.TRADING; }
            public HotkeySelection getSelectionProvider() { return null; }
            public HotkeyHandler2 getHotkeyHandler() { return null; }
            public TransferHandler getTransferHandler() { return null; }
        };
    }

    /** A cell whose component is rebuilt once it is marked stale. */
    private static final class Cell implements FixRequestEntry {
        Component component = new JLabel("v1");
        boolean stale;
        public Component getComponent() { return stale ? (component = new JLabel("v2")) : component; }
        @Override
        public boolean isStale() { return stale; }
    }

    @Test
    void modelChangesReachListenersAsGridEvents() throws Exception {
        WintabGridModel model = new WintabGridModel();
        List<WintabGridModelEvent$Type> seen = new ArrayList<>();
        List<Boolean> observingFlags = new ArrayList<>();
        model.addListener(WintabEventListener.of(e -> {
            seen.add(((GridModelEvent) e).getType());
            observingFlags.add(e.isObservingStatusEvent());
        }));
        Object cell = "quotes";
        model.addCell(cell);
        model.addCell(cell);           // held already: no second entry, no event
        model.setObserving(true);
        model.setObserving(true);      // unchanged: no event
        model.permissionsChanged();
        model.removeCell(cell);
        model.removeCell(cell);        // gone already: no event
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(WintabGridModelEvent$Type.CELL_ADDED, WintabGridModelEvent$Type.OBSERVING_STATUS,
                WintabGridModelEvent$Type.PERMISSIONS_CHANGED, WintabGridModelEvent$Type.CELL_REMOVED), seen);
        assertEquals(List.of(false, true, false, false), observingFlags);
        assertEquals(0, model.getCellCount());
        assertTrue(new GridModelEvent(model, WintabGridModelEvent$Type.PERMISSIONS_CHANGED).isPermissionsEvent());
    }

    @Test
    void staleCellsAreRebuiltInTheirPlace() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GridPanel grid = new GridPanel(window(), 1, 2);
            Cell left = new Cell(), right = new Cell();
            grid.addCell(left, new GridCellConstraints(0, 1, 0, 1));
            grid.addCell(right, new GridCellConstraints(0, 1, 1, 1));
            Component oldRight = right.component;
            GridCellConstraints place = (GridCellConstraints) ((GridCellLayout) grid.getLayout()).getConstraints(oldRight);

            right.stale = true;
            GridPanel.refreshCells(grid);
            Component fresh = GridPanel.getCells(grid).get(right);
            assertEquals("v2", ((JLabel) fresh).getText());
            assertSame(grid, fresh.getParent());
            assertFalse(oldRight.getParent() == grid, "the old component is taken out");
            assertSame(place, ((GridCellLayout) grid.getLayout()).getConstraints(fresh));
            assertEquals("v1", ((JLabel) GridPanel.getCells(grid).get(left)).getText());

            // a deferred update of a cell the grid no longer holds does nothing
            grid.removeCell(right);
            new GridUpdateTask(grid, right).run();
            assertEquals(1, grid.getComponentCount());
        });
    }

    @Test
    void windowActionsSetEachWindowsOwnGridState() {
        WintabWindow first = window(), second = window();
        WintabGridController controller = first.getController();
        assertSame(controller, WintabGridController.of(first));
        AtomicInteger changes = new AtomicInteger();
        controller.addChangeListener(e -> changes.incrementAndGet());

        new BooleanViewSetter(controller, false).apply(first);
        new BooleanViewSetter(controller, false).apply(first);
        new ViewModeSetter(controller, WintabViewMode.COMPACT).apply(first);
        new ViewModeSetter(controller, null).apply(first);
        assertFalse(controller.isEnabled());
        assertEquals(WintabViewMode.COMPACT, controller.getViewMode());
        assertEquals(2, changes.get(), "only real changes are told");
        assertTrue(second.getController().isEnabled());
        assertEquals(WintabViewMode.FULL, second.getController().getViewMode());

        AtomicInteger refreshed = new AtomicInteger();
        first.getController().setEventHandler(refreshed::incrementAndGet);
        new WorkspaceRefresher(controller).apply(first);
        new WorkspaceRefresher(controller).apply(second); // a window without a handler is skipped
        assertEquals(1, refreshed.get());
    }
}

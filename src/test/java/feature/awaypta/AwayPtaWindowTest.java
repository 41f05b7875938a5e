/*
 * Builds an AwayPtaWindow on the event thread from executions added to a freshly installed
 * ClientContext. The first test checks how the window groups executions per order, which expand
 * icon it renders, and how a click in the first column of a group row opens or closes that group.
 * The second test checks that a disposed window ignores executions added afterwards. The context
 * is removed only after the window has been disposed.
 */
package feature.awaypta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfix.FixMessageBase;
import jfix.ProxyMessage;
import talrenex.DataRow;
import talrenex.FixMessage;
import twslaunch.jutils.thread.DelayedTask;

/** The away PTA window: executions grouped per order, and a click on a group's icon cell opens or closes it. */
class AwayPtaWindowTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    /**
     * Set inside event-thread tasks and read by close, which runs even when a test fails.
     */
    private AwayPtaWindow window;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> { if (window != null) window.dispose(); });
        ClientContext.install(null);
    }

    private DataRow execution(String execId, int orderId, int quantity) {
        // a filled execution report as the server sends it
        String sep = FixMessageBase.SEPARATOR;
        // Tag 38 carries the quantity that a group sums over its executions.
        DataRow row = new DataRow(new FixMessage(new ProxyMessage(sep + "17=" + execId + sep + "37=" + orderId
                + sep + "38=" + quantity + sep + "39=2" + sep), false));
        session.tradeData().executions().add(row);
        return row;
    }

    /**
     * Sends a synthetic left click two pixels inside the cell, then returns the column 0 state of
     * every row so a test can see which groups are open.
     */
    private List<Object> click(int row, int column) {
        JTable table = window.table;
        Rectangle cell = table.getCellRect(row, column, true);
        // dispatchEvent delivers the click synchronously, so the model is already updated when the
        // states are read.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0L, InputEvent.BUTTON1_DOWN_MASK,
                cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
        List<Object> states = new ArrayList<>();
        for (int r = 0; r < window.model.getRowCount(); r++) states.add(window.model.getValueAt(r, 0));
        return states;
    }

    @Test
    void executionsOfOneOrderShareAGroupThatOpensOnClick() throws Exception {
        // Orders 7 and 9 make two groups. Order 7 holds 100 + 50 = 150.
        DataRow first = execution("E1", 7, 100);
        execution("E2", 9, 30);
        execution("E3", 7, 50);
        SwingUtilities.invokeAndWait(() -> {
            window = new AwayPtaWindow();
            // pack lays out the table, so getCellRect returns real bounds for the clicks.
            window.pack();
            JTable table = window.table;
            assertEquals(2, window.model.getRowCount());
            assertEquals(DataRow.formatQuantity(new java.math.BigDecimal(150), first, true), window.model.getValueAt(0, 2),
                    "a group shows the quantity of all its executions");
            // For a group with nothing allocated, column 7 equals the column 2 quantity.
            assertEquals(window.model.getValueAt(0, 2), window.model.getValueAt(0, 7), "with nothing allocated the group ratio is that quantity");
            // The renderer for row 0, column 0 shows the collapsed icon and no text.
            JLabel icon = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
            assertSame(AwayPtaTableModel.getCollapsedIcon(), icon.getIcon());
            assertEquals("", icon.getText());

            AbstractAwayPtaRow$ExpandState open = AbstractAwayPtaRow$ExpandState.EXPANDED;
            AbstractAwayPtaRow$ExpandState shut = AbstractAwayPtaRow$ExpandState.COLLAPSED;
            AbstractAwayPtaRow$ExpandState na = AbstractAwayPtaRow$ExpandState.NA;
            // Opening order 7 puts its two execution rows, both NA, between it and the
            // still-collapsed order 9 group.
            assertEquals(List.of(open, na, na, shut), click(0, 0), "order 7 lists its two executions");
            assertSame(AwayPtaTableModel.getExpandedIcon(),
                    ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getIcon());
            // Row 1 is now an execution row, and column 1 lies outside the icon column. Neither of
            // these two clicks changes any state.
            assertEquals(List.of(open, na, na, shut), click(1, 0), "an execution row does not toggle");
            assertEquals(List.of(open, na, na, shut), click(3, 1), "only the icon column toggles");
            // Clicking the open group again removes its execution rows and leaves two collapsed
            // groups.
            assertEquals(List.of(shut, shut), click(0, 0));
        });
    }

    @Test
    void aClosedWindowNoLongerReloadsForNewExecutions() throws Exception {
        execution("E1", 7, 100);
        // The window is built and disposed at once. The empty task that follows lets any
        // event-thread work queued by the disposal finish.
        SwingUtilities.invokeAndWait(() -> { window = new AwayPtaWindow(); window.pack(); window.dispose(); });
        SwingUtilities.invokeAndWait(() -> { });
        String sep = FixMessageBase.SEPARATOR;
        DataRow later = new DataRow(new FixMessage(new ProxyMessage(sep + "17=E2" + sep + "37=9" + sep + "39=2" + sep), false));
        // setClientRef gives the later row one of the identifiers that AwayPtaHelper.hasOrderIds
        // checks for.
        later.setClientRef("C1");
        session.tradeData().executions().add(later);
        // a refresh the add scheduled runs before this later one of the same delay
        CountDownLatch refreshed = new CountDownLatch(1);
        DelayedTask.schedule(1000, refreshed::countDown);
        refreshed.await();
        // Still one row, from E1, because the closed window did not reload for E2.
        SwingUtilities.invokeAndWait(() -> assertEquals(1, window.model.getRowCount()));
    }
}

/*
 * Tests SnapshotMDAction's static helpers and its hotkey state. Each contract gets a new conid,
 * and its snapshot permissions are set on the shared permission checker. A request from a button
 * on screen opens a single new JWindow directly under that button, and only the alert form records
 * an alert request. Labels, availability and enabled state follow the permissions set for the
 * selected contract. New windows are told apart from old ones by recording what was already open,
 * and every window is disposed after each test.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.SnapshotDataPermissions;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionProvider;

/** The market data snapshot button and hotkey: the snapshot opens under what asked for it, and label and state follow the contract's permissions. */
class SnapshotMDActionTest {

    /**
     * A static counter gives each contract a new conid, so permissions set on the shared checker
     * never overlap between contracts or tests.
     */
    private static int conid = 71_000;
    /**
     * Windows that already existed before a request, so snapshotWindows counts only those the
     * request opened.
     */
    private final List<Window> opened = new ArrayList<>();

    private static Contract2 contract(SnapshotDataPermissions permissions) {
        Contract2 c = new Contract2(conid++, "SNP", ColumnFilter.STOCK, "SMART", "USD");
        // Permissions go to the singleton checker by conid, and the action reads them from there.
        ClientContext.getInstance().getSnapshotPermissionChecker().setPermissions(c.getConid(), permissions);
        return c;
    }

    private static SelectionGroup group(Contract2 c) {
        return new SelectionGroup(new HotkeySelection2[] { new HotkeySelection2<>(c, null, null) }, Context.TRADING_PAGE, null);
    }

    private List<JWindow> snapshotWindows() {
        List<JWindow> result = new ArrayList<>();
        // A window counts as a snapshot only if it is a JWindow, is visible, and was not already
        // open.
        for (Window w : Window.getWindows()) {
            if (w instanceof JWindow && w.isVisible() && !opened.contains(w)) {
                result.add((JWindow) w);
            }
        }
        return result;
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every window on the event dispatch thread so no snapshot or frame carries into
        // the next test.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    void aSnapshotAskedFromAButtonOpensUnderTheButton() throws Exception {
        Contract2 c = contract(SnapshotDataPermissions.SNAPSHOT);
        JButton[] button = new JButton[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame f = new JFrame();
            button[0] = new JButton("Snapshot");
            f.add(button[0]);
            // Placing and showing the frame gives the button a real location on screen.
            f.setBounds(120, 80, 200, 60);
            f.setVisible(true);
            opened.addAll(Arrays.asList(Window.getWindows()));
        });
        // A one-element array lets the lambda pass the location out to the later check.
        Point[] at = new Point[1]; // where the button is when the snapshot is asked for
        SwingUtilities.invokeAndWait(() -> {
            at[0] = button[0].getLocationOnScreen();
            SnapshotMDAction.requestSnapshot(c, button[0]);
        });
        SwingUtilities.invokeAndWait(() -> {
            List<JWindow> windows = snapshotWindows();
            assertEquals(1, windows.size());
            // The snapshot's top left is the button's screen position moved down by the button's
            // height; a button at (128, 110) that is 30 high gives (128, 140).
            assertEquals(new Point(at[0].x, at[0].y + button[0].getHeight()), windows.get(0).getLocation());
        });
        // A plain request leaves the contract out of the snapshot manager's alert requests.
        assertFalse(ClientContext.getInstance().getServices().getSnapshotManager().getAlertRequests().contains(c), "a plain request asks for no alert");

        SwingUtilities.invokeAndWait(() -> SnapshotMDAction.showSnapshot(c, button[0], true));
        assertTrue(ClientContext.getInstance().getServices().getSnapshotManager().getAlertRequests().contains(c));
        // The alert request is cleared so it does not remain on the shared manager for other
        // tests.
        ClientContext.getInstance().getServices().getSnapshotManager().clearAlertRequest(c);
    }

    @Test
    void noContractOrAHiddenPlainSourceOpensNothing() throws Exception {
        Contract2 c = contract(SnapshotDataPermissions.SNAPSHOT);
        SwingUtilities.invokeAndWait(() -> {
            opened.addAll(Arrays.asList(Window.getWindows()));
            SnapshotMDAction.showSnapshot(null, new JButton());
            // A button that was never shown has no place on screen to open under, so nothing
            // opens.
            SnapshotMDAction.showSnapshot(c, new JButton()); // not on screen, not a popup
            SnapshotMDAction.showSnapshot(c, null);
        });
        // This check runs in a later event dispatch job, so it sees any windows the earlier calls
        // opened.
        SwingUtilities.invokeAndWait(() -> assertTrue(snapshotWindows().isEmpty()));
    }

    @Test
    void labelAvailabilityAndEnabledStateFollowThePermissions() {
        SnapshotMDAction action = new SnapshotMDAction();
        Contract2 snap = contract(SnapshotDataPermissions.SNAPSHOT);
        Contract2 live = contract(SnapshotDataPermissions.REALTIME_TOP);
        Contract2 none = contract(SnapshotDataPermissions.IRRELEVANT);

        // The label comes from the selected contract's permissions: "Snapshot" for snapshot
        // permission, "Real-time" for top-of-book real-time permission, and empty for no group.
        assertEquals("Snapshot", SnapshotMDAction.getButtonLabel(group(snap)));
        assertEquals("Real-time", SnapshotMDAction.getButtonLabel(group(live)));
        assertEquals("", SnapshotMDAction.getButtonLabel(null));
        // Without a group, the action's own label is empty.
        assertEquals("", action.getLabel());
        assertTrue(action.isAvailable(group(snap)));
        assertTrue(action.isApplicable(group(live)));
        // Irrelevant permissions or a null group make the action unavailable, while both permitted
        // kinds are available or applicable.
        assertFalse(action.isAvailable(group(none)));
        assertFalse(action.isAvailable(null));

        // a contract that cannot have snapshots is not asked about at all
        Contract2 feed = contract(SnapshotDataPermissions.SNAPSHOT);
        feed.setFlag(Contract2.Flag.LIVE_FEED, true);
        // The live-feed flag makes the result IRRELEVANT even though snapshot permission was set.
        assertSame(SnapshotDataPermissions.IRRELEVANT, SnapshotMDAction.getSnapshotPermissions(group(feed)));

        // the hotkey stays enabled without a selection, else only while the snapshot is not permissioned
        assertTrue(action.isEnabled(ClientContext.getInstance(), new JPanel()));
        // A contract with snapshot permission disables the hotkey, and one with irrelevant
        // permissions leaves it enabled.
        assertFalse(action.isEnabled(ClientContext.getInstance(), selecting(snap)));
        assertTrue(action.isEnabled(ClientContext.getInstance(), selecting(none)));
    }

    /** A window part whose selection is the contract. */
    private static JPanel selecting(Contract2 c) {
        // Each call to getSelectionProvider builds a new provider whose toSelection is a trading
        // page group for the contract, and getSelections reads the selections from that group.
        class Selecting extends JPanel implements SelectionAware {
            @Override
            public SelectionProvider getSelectionProvider() {
                return new HotkeySelection() {
                    @Override
                    public Context getContext() {
                        return Context.TRADING_PAGE;
                    }

                    @Override
                    public SelectionGroup toSelection() {
                        return group(c);
                    }

                    @Override
                    public HotkeySelection2[] getSelections(HotkeySelection provider) {
                        return toSelection().getSelections();
                    }
                };
            }
        }
        return new Selecting();
    }
}

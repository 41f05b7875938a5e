/*
 * Drives a DesktopPane inside a real, shown JFrame to check frame selection and activation. A stub
 * HostFrame and a reflection proxy for DesktopHost give the pane just enough of a host. Each
 * DesktopFrame made by the frame helper records its internal-frame activations into the told list,
 * and tab listeners write to the same list, so the order of events can be asserted. All Swing
 * calls run through SwingUtilities.invokeAndWait on the event thread.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The selected and active frame of a desktop tab: selecting raises the frame and tells it, the one before is let go, a locked frame keeps the selection, and the tab's window going active or not shows the selected frame so. */
class DesktopFrameSelectionTest {

    private final JFrame window = new JFrame();

    /**
     * Returns the real JFrame, so the pane's host window is the one the frames are shown in.
     */
    private final HostFrame hostFrame = new HostFrame() {
        @Override public Window getWindow() { return window; }
        @Override public String windowTag() { return "main"; }
        @Override public String windowTagSecondary() { return null; }
        @Override public void setFrameBounds(java.awt.Rectangle bounds) { }
    };

    /**
     * Answers getHostFrame and getDesktopSettings; any other host method returns FALSE for a
     * boolean, 0 for an int and null otherwise, so the pane runs without the rest of a host.
     */
    private final DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getHostFrame": return hostFrame;
                    case "getDesktopSettings": return new AccountChangeListener();
                    default:
                        Class<?> t = m.getReturnType();
                        return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                }
            });

    private final DesktopPane pane = new DesktopPane(host, "Tab", new DesktopConfiguration());
    /**
     * Holds "on"/"off" plus the frame title for internal-frame events, and "tab on"/"tab off" for
     * tab listener calls, in the order they arrive.
     */
    private final List<String> told = new ArrayList<>();

    @AfterEach
    void dispose() throws Exception {
        // Disposed on the event thread, where the tests also create and show the window.
        SwingUtilities.invokeAndWait(window::dispose);
    }

    /**
     * The first call installs the pane and shows the window, so later frames are added to a
     * displayable pane; the listener is added after the frame is shown and added.
     */
    private DesktopFrame frame(String title) {
        if (!window.isVisible()) {
            window.setContentPane(pane);
            window.setSize(600, 400);
            window.setVisible(true);
        }
        DesktopFrame frame = new DesktopFrame(host, title);
        frame.setBounds(10, 10, 200, 100);
        pane.add(frame);
        frame.setVisible(true);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override public void internalFrameActivated(InternalFrameEvent e) { told.add("on " + title); }
            @Override public void internalFrameDeactivated(InternalFrameEvent e) { told.add("off " + title); }
        });
        return frame;
    }

    @Test
    void selectingAFrameRaisesItAndLetsThePreviousOneGo() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DesktopFrame quotes = frame("Quotes");
            DesktopFrame orders = frame("Orders");
            pane.setSelectedFrame(quotes);
            // Cleared so that only the events caused by the switch to Orders are checked.
            told.clear();
            pane.setSelectedFrame(orders);
            assertSame(orders, pane.getSelectedFrame());
            assertTrue(orders.isSelected());
            assertFalse(quotes.isSelected());
            // In Swing, z-order index 0 is the component painted on top.
            assertEquals(0, pane.getComponentZOrder(orders), "the selected frame is on top");
            assertTrue(told.contains("off Quotes") && told.contains("on Orders"), told.toString());
            // The previous frame must be deactivated before the new one is activated.
            assertTrue(told.indexOf("off Quotes") < told.indexOf("on Orders"), told.toString());
        });
    }

    @Test
    void aLockedCurrentFrameKeepsTheSelectionUntilItIsCleared() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DesktopFrame quotes = frame("Quotes");
            DesktopFrame orders = frame("Orders");
            pane.setSelectedFrame(orders);
            pane.setCurrentFrame(orders);
            // Orders is both selected and current before being locked, the state in which the next
            // selection request is ignored.
            orders.setSelectionLocked(true);
            pane.setSelectedFrame(quotes);
            assertSame(orders, pane.getSelectedFrame());
            assertFalse(quotes.isSelected());

            // Passing null clears the selection even though Orders is still locked.
            pane.setSelectedFrame(null);
            assertNull(pane.getSelectedFrame());
            assertFalse(orders.isSelected());
        });
    }

    @Test
    void theSelectedFrameIsActiveWhileTheTabIsAndTheTabsListenersAreTold() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DesktopFrame quotes = frame("Quotes");
            DesktopFrame orders = frame("Orders");
            pane.setSelectedFrame(orders);
            // Quotes is made active by hand so the test can show that activating the tab leaves
            // only the selected frame active.
            quotes.setActive(true);
            pane.getTabListeners().add(new feature.tabs.TabListener() {
                @Override public void onActivation() { told.add("tab on"); }
                @Override public void onDeactivation() { told.add("tab off"); }
            });
            // Drops the events from setup so the list holds only the tab's own activation and
            // deactivation.
            told.clear();

            pane.activate(false);
            assertTrue(pane.isHostActive());
            assertTrue(DesktopFrame.isActive(orders));
            assertFalse(DesktopFrame.isActive(quotes), "only the selected frame shows active");
            assertEquals(List.of("tab on"), told);

            pane.deactivate();
            assertFalse(pane.isHostActive());
            assertFalse(DesktopFrame.isActive(orders));
            assertEquals(List.of("tab on", "tab off"), told);
        });
    }
}

/*
 * Tests the window factory for the execution window against a new logged-in client context
 * installed for each test. Triggers added before any window exists are attached when the window is
 * first built; later ones attach at once, and removal detaches them. Closing the window drops it,
 * so the next show builds a new window that carries the same triggers. After each test the window
 * is disposed and the previous context is installed again.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import talrenex.trigger.WindowTrigger;

/** The execution window: built on first show with the registered triggers attached, raised on later shows, forgotten once closed. */
class TradeFlagsTest {

    /**
     * The context installed before the test, put back in restore.
     */
    private ClientContext previous;
    private ClientContext session;
    private TradeFlags factory;

    /** Records the window events it hears. */
    static class Trigger implements WindowTrigger {
        /**
         * Copy-on-write, because events are added on the event thread while the test thread reads
         * the list.
         */
        final List<AWTEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>(); // filled on the event thread

        @Override
        public void fire(AWTEvent event) {
            events.add(event);
        }
    }

    @BeforeEach
    void loggedIn() {
        // Keeps the global context for restoring, then installs a logged-in session for the
        // factory to use.
        previous = ClientContext.getInstance();
        session = new ClientContext(null);
        session.setLogin("user", List.of(), false);
        ClientContext.install(session);
        factory = new TradeFlags(session);
    }

    @AfterEach
    void restore() throws Exception {
        // Disposes on the event thread, so no window outlives the test.
        SwingUtilities.invokeAndWait(() -> {
            if (factory.getWindow() != null) {
                factory.getWindow().dispose();
            }
        });
        ClientContext.install(previous);
    }

    /**
     * A trigger counts as attached only when it is registered as a component, window-state and
     * focus listener.
     */
    private static boolean attached(ActivityPublisher w, Trigger t) {
        return Arrays.asList(w.getComponentListeners()).contains(t)
                && Arrays.asList(w.getWindowStateListeners()).contains(t)
                && Arrays.asList(w.getWindowFocusListeners()).contains(t);
    }

    @Test
    void firstShowBuildsTheWindowWithTriggersAndLaterShowsRaiseTheSameOne() throws Exception {
        Trigger early = new Trigger();
        factory.addTrigger(early); // no window yet: kept for later
        assertFalse(factory.isWindowVisible());
        assertFalse(factory.isWindowMinimized());

        // show runs on the event thread because it builds and displays Swing components.
        SwingUtilities.invokeAndWait(() -> factory.show((String) null));
        ActivityPublisher window = factory.getWindow();
        assertNotNull(window);
        assertSame(window, factory.getFactoryWindow());
        assertTrue(factory.isWindowVisible());
        assertTrue(attached(window, early));
        // Flushes queued events so that COMPONENT_SHOWN reaches the trigger before it is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(early.events.stream().anyMatch(e -> e.getID() == ComponentEvent.COMPONENT_SHOWN), "hears the first show");
        assertEquals(600, window.getWidth());

        Trigger late = new Trigger();
        factory.addTrigger(late);
        assertTrue(attached(window, late));
        factory.addTrigger(null); // ignored
        // Removal detaches the trigger from the listener lists checked below.
        factory.removeTrigger(early);
        assertFalse(Arrays.asList(window.getComponentListeners()).contains(early));
        assertFalse(Arrays.asList(window.getWindowFocusListeners()).contains(early));

        SwingUtilities.invokeAndWait(() -> factory.show((String) null));
        assertSame(window, factory.getWindow(), "a second show raises the open window");
    }

    @Test
    void closingForgetsTheWindowSoTheNextShowBuildsANewOneWithTheKeptTriggers() throws Exception {
        Trigger t = new Trigger();
        factory.addTrigger(t);
        SwingUtilities.invokeAndWait(() -> factory.show((String) null));
        ActivityPublisher first = factory.getWindow();

        // Dispatching WINDOW_CLOSING closes the window through its normal close handling.
        SwingUtilities.invokeAndWait(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(first.isDisplayable());
        assertNull(factory.getWindow(), "forgotten once closed");
        assertFalse(factory.isWindowVisible());
        // With no window, these update calls must complete without failing.
        factory.onUpdate(null); // no window: dropped
        factory.onComboDisplayModeChange();

        SwingUtilities.invokeAndWait(() -> factory.show((String) null));
        ActivityPublisher second = factory.getWindow();
        assertNotNull(second);
        assertNotSame(first, second);
        assertTrue(attached(second, t), "triggers registered earlier follow the new window");
    }
}

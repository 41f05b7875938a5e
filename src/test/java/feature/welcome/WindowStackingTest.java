/*
 * Exercises the window registry: it keeps activated windows in z-order, bottom first, and saves
 * that order into the layout settings. It also brings a requested list of windows back to the
 * front. Windows are dynamic proxies whose toFrontAsGroup calls log what happens and report the
 * activation back to the registry, as a real window would. Saving runs later on the event thread,
 * so saved() drains the queue before reading the layout's z-order string.
 */
package feature.welcome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.desktop.OkAction;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.SwingUtilities;
import jclient.ClientApplication;
import org.junit.jupiter.api.Test;
import twslaunch.desktop.DesktopFrame;
import twslaunch.jclient.IToFrontAsGroupWindow;

/** Window stacking: activated windows are kept in z-order and saved with the layout; a saved order is brought back to the front. */
class WindowStackingTest {

    /**
     * JUnit creates a new instance for each test method, so each case starts with an empty
     * registry and call log.
     */
    private final WindowRegistry registry = new WindowRegistry();
    /**
     * Logs toFrontAsGroup and setAutoRequestFocus calls in the order they happen.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The extra kinds are marker interfaces, such as PopupWindow or OkAction, that change how the
     * registry files and saves the window.
     */
    private IToFrontAsGroupWindow window(String name, boolean internal, Class<?>... kinds) {
        // Grows the array by one slot so that every proxy also implements the window interface.
        Class<?>[] types = Arrays.copyOf(kinds, kinds.length + 1);
        types[kinds.length] = IToFrontAsGroupWindow.class;
        return (IToFrontAsGroupWindow) Proxy.newProxyInstance(getClass().getClassLoader(), types, (self, m, args) -> {
            switch (m.getName()) {
                // Only names that start with "t" have a tag, and a tagged window is saved by its
                // tag, as "tA" is.
                case "windowTag": return name.startsWith("t") ? name : null;
                case "getName": return "name-" + name;
                case "getFrameId": return "frame-" + name;
                // An internal window answers with a desktop frame, and internal windows are left
                // out of the saved order.
                case "internalFrame": return internal ? new DesktopFrame(name) : null;
                case "toFrontAsGroup":
                    // Records which window this one was placed over, or "-" when there is none.
                    calls.add(name + " over " + (args[0] == null ? "-" : ((IToFrontAsGroupWindow) args[0]).getName()));
                    // Reports the activation back so the registry reorders itself, just as a real
                    // window coming to the front would.
                    registry.windowActivated((IToFrontAsGroupWindow) self);
                    return true;
                case "setAutoRequestFocus": calls.add(name + " focus " + args[0]); return null;
                // Identity hash code and equality let the registry find and compare the proxies in
                // its lists.
                case "hashCode": return System.identityHashCode(self);
                case "equals": return self == args[0];
                default: return null;
            }
        });
    }

    /**
     * Two empty tasks are needed: the first runs a queued apply, and the second runs the save that
     * the apply queued.
     */
    private static String saved() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { }); // a save queued by a queued apply
        return ClientApplication.instance().layoutSettings().getZOrder();
    }

    @Test
    void activationPutsAWindowOnTopAndSavesDesktopIdsThenPopups() throws Exception {
        IToFrontAsGroupWindow a = window("tA", false), b = window("b", false);
        IToFrontAsGroupWindow popup = window("p", false, PopupWindow.class), framed = window("f", false, OkAction.class);
        registry.windowActivated(a);
        registry.windowActivated(popup);
        registry.windowActivated(b);
        registry.windowActivated(framed);
        IToFrontAsGroupWindow internal = window("i", true);
        registry.windowActivated(internal);
        registry.windowActivated(a);
        // Activating a again moves it from the bottom to the top; the list runs from bottom to
        // top.
        assertEquals(List.of(popup, b, framed, internal, a), registry.getWindows());
        // Desktop ids come first, in z-order: b by name, f by frame id because of its OkAction
        // kind, and tA by tag. The popup comes last, and the internal frame is missing.
        assertEquals("name-b,frame-f,tA,name-p", saved(), "internal frames are not saved");
    }

    @Test
    void aRequestedOrderIsBroughtUpBottomFirstWithoutReorderingWhileInhibited() throws Exception {
        IToFrontAsGroupWindow a = window("a", false), b = window("b", false), c = window("c", false);
        registry.windowActivated(c);
        boolean[] taken = new boolean[2];
        SwingUtilities.invokeAndWait(() -> { // both asked before the first can run
            taken[0] = registry.bringToFront(List.of(a, b), true);
            taken[1] = registry.bringToFront(List.of(c), false);
        });
        assertTrue(taken[0]);
        // The second request is refused while the first is still queued.
        assertFalse(taken[1], "one request waits at a time");
        // This empty task lets the queued bring-to-front run.
        SwingUtilities.invokeAndWait(() -> { });
        // Bottom first: each window has its auto-focus turned off before it comes up, b is placed
        // over a, and only the last window gets auto-focus back.
        assertEquals(List.of("a focus false", "a over -", "b focus false", "b over name-a", "b focus true"), calls);
        assertEquals(List.of(c, a, b), registry.getWindows());
        // Nothing is saved while inhibited, so the layout still holds only c.
        assertEquals("name-c", saved(), "windows coming up while inhibited are not saved");
        assertTrue(registry.bringToFront(List.of(c), false), "the next request is taken once the first ran");
        // This uninhibited request moves c to the top and saves the whole order.
        assertEquals("name-a,name-b,name-c", saved());
        assertEquals(List.of(a, b, c), registry.getWindows());
    }
}

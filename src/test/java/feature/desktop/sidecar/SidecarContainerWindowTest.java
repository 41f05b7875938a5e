/*
 * Checks which saved side car window configurations SidecarContainerWindow treats as restorable,
 * and what restoring shows. Each configuration carries a SidecarSpec with a chosen window and a
 * strategy docked to the owner frame. A test then restores or opens the configuration on the event
 * thread and counts the showing windows owned by that frame. Every window shown is disposed after
 * each test.
 */
package feature.desktop.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import jclient.ClientContext;
import jclient.Contract2;
import veldaren.sidecar.ComponentSidecarStrategy;

/** Restoring a saved side car window: which configurations qualify, and the window shown for them. */
class SidecarContainerWindowTest {

    /**
     * Side car windows shown in a test are owned by this frame, which is how they are found and
     * disposed afterward.
     */
    private final JFrame owner = new JFrame();

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Owned windows are disposed before their owner.
            for (Window w : owner.getOwnedWindows()) w.dispose();
            owner.dispose();
        });
    }

    private WindowConfiguration config(String name, Window window) {
        // Marked as a side car and given a name and a spec, so it passes isRestorable unless a
        // test changes one of these.
        WindowConfiguration config = new WindowConfiguration("factory", "key");
        config.setSidecarWindow(true);
        config.setWindowName(name);
        // The strategy docks to the owner's content pane; the spec's window is the one the test
        // names.
        config.setSidecarSpec(new SidecarSpec(window, new ComponentSidecarStrategy(owner, owner.getContentPane()), null, null, Contract2.NONE));
        return config;
    }

    private Window[] shownFor(WindowConfiguration config) throws Exception {
        // Restoring runs on the event thread; afterwards only owned windows that are showing are
        // counted.
        SwingUtilities.invokeAndWait(() -> SidecarWindows.restore(ClientContext.getInstance(), config));
        return Arrays.stream(owner.getOwnedWindows()).filter(Window::isShowing).toArray(Window[]::new);
    }

    @Test
    void restoreShowsASidecarDockedToTheSavedWindow() throws Exception {
        WindowConfiguration config = config("Quotes", owner);
        config.setBounds(new Rectangle(40, 50, 300, 200));
        Window[] shown = shownFor(config);
        assertEquals(1, shown.length);
        assertTrue(shown[0] instanceof ModernSidecarMarker);
        assertEquals("Quotes", ((ModernSidecarMarker) shown[0]).getTitle());
        // The shown window takes the bounds saved in the configuration.
        assertEquals(new Rectangle(40, 50, 300, 200), shown[0].getBounds());
    }

    @Test
    void onlyNamedSidecarConfigurationsWithAWindowAreRestored() throws Exception {
        assertFalse(SidecarContainerWindow.isRestorable(null));
        WindowConfiguration plain = config("Quotes", owner);
        plain.setSidecarWindow(false);
        assertFalse(SidecarContainerWindow.isRestorable(plain), "not a side car window");
        assertFalse(SidecarContainerWindow.isRestorable(config("", owner)), "no name");
        assertFalse(SidecarContainerWindow.isRestorable(config("Quotes", null)), "spec without a window");
        WindowConfiguration empty = config("Quotes", owner);
        // Replacing the spec with SidecarSpec.EMPTY is enough to make the configuration fail the
        // check.
        empty.setSidecarSpec(SidecarSpec.EMPTY);
        assertFalse(SidecarContainerWindow.isRestorable(empty));
        assertTrue(SidecarContainerWindow.isRestorable(config("Quotes", owner)));
        // A configuration that fails the check shows nothing when restored.
        assertEquals(0, shownFor(plain).length);
    }

    @Test
    void windowsThatAreNeitherFrameNorDialogOpenNothing() throws Exception {
        // A JWindow is neither a Frame nor a Dialog.
        JWindow bare = new JWindow(owner);
        try {
            WindowConfiguration config = config("Quotes", bare);
            // isRestorable accepts it, so the window's type is only tested when the window is
            // opened.
            assertTrue(SidecarContainerWindow.isRestorable(config));
            SwingUtilities.invokeAndWait(() -> SidecarContainerWindow.open(ClientContext.getInstance(), config));
            assertEquals(0, Arrays.stream(owner.getOwnedWindows()).filter(Window::isShowing).count());
        } finally {
            bare.dispose();
        }
    }
}

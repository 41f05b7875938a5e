package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import trader.tab.ActivatableContainer;
import veldaren.plaf.PanelDecorator;

/** The overlay a tab's decorator shows while the tab's content pane is showing. */
class SidecarVisibilityListenerTest {

    private final ActivatableContainer tab = new ActivatableContainer();
    private final PanelDecorator decorator = new PanelDecorator();
    private final JLabel sidecar = new JLabel("side");

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(tab::dispose);
    }

    private SidecarVisibilityListener listen(boolean initialized) throws Exception {
        SidecarVisibilityListener[] listener = new SidecarVisibilityListener[1];
        SwingUtilities.invokeAndWait(() -> {
            tab.setContentPane(decorator);
            tab.setSize(200, 100);
            decorator.setBackground(Color.MAGENTA);
            if (initialized) tab.initTabs();
            listener[0] = new SidecarVisibilityListener(tab, sidecar);
        });
        return listener[0];
    }

    private void show(boolean visible) throws Exception {
        SwingUtilities.invokeAndWait(() -> tab.setVisible(visible));
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void showingTheTabOverlaysTheSidecarOnItsDecoratorUntilHidden() throws Exception {
        listen(true);
        show(true);
        Container overlay = (Container) decorator.getOverlay();
        assertNotNull(overlay);
        assertSame(overlay, sidecar.getParent());
        assertEquals(Color.MAGENTA, overlay.getBackground());
        show(false);
        assertNull(decorator.getOverlay());
        show(true);
        assertSame(overlay, decorator.getOverlay(), "shown again after hiding");
    }

    @Test
    void noOverlayBeforeTheTabIsInitializedOrAfterDestroy() throws Exception {
        SidecarVisibilityListener listener = listen(false);
        show(true);
        assertNull(decorator.getOverlay(), "uninitialized tab");
        show(false);
        SwingUtilities.invokeAndWait(tab::initTabs);
        show(true);
        assertNotNull(decorator.getOverlay());
        SwingUtilities.invokeAndWait(listener::destroy);
        assertNull(decorator.getOverlay());
        show(false);
        show(true);
        assertNull(decorator.getOverlay(), "a destroyed listener installs nothing");
    }
}

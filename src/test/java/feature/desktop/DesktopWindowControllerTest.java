package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.AdjustIbisConfiguration;
import belvalio.CheckBoxConfiguration;
import belvalio.WindowConfiguration;
import feature.font.FontType;
import feature.tabs.TabController;

/** The desktop window's locked mode: restored on attach, followed on change, saved with the window, and kept through maximizing. */
class DesktopWindowControllerTest {

    private final JFrame frame = new JFrame();
    private final WindowConfiguration windowConfiguration = new WindowConfiguration("desktop", null);
    private final WindowConfiguration frameConfiguration = new WindowConfiguration("desktop", null);
    private final LockModel lockModel = new LockModel();
    private final PricingLoader windowState = new PricingLoader();
    private int layouts;
    private TabController tabs;

    private final FrameHolder frameHolder = new FrameHolder() {
        @Override public JFrame getFrame() { return frame; }
        @Override public WindowConfiguration getConfiguration() { return frameConfiguration; }
    };

    private final DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getWindowConfiguration": return windowConfiguration;
                    case "getFrameHolder": return frameHolder;
                    case "getLockModel": return lockModel;
                    case "getWindowState": return windowState;
                    case "getTabController": return tabs;
                    case "getBounds": return new Rectangle(10, 10, 400, 300);
                    case "isSnapEnabled": return Boolean.TRUE;
                    case "updateLayout": layouts++; return null;
                    default:
                        Class<?> t = m.getReturnType();
                        return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                }
            });

    private final DesktopWindowController controller = new DesktopWindowController(host);

    @AfterEach
    void dispose() {
        controller.destroy();
        frame.dispose();
    }

    private void attach() throws Exception {
        controller.attach();
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void attachAppliesTheSavedModeAndLaterChangesLayTheDesktopOutAgain() throws Exception {
        CheckBoxConfiguration saved = new CheckBoxConfiguration();
        saved.setSelected(false);
        windowConfiguration.putSetting("LOCKED_MODE", saved);
        attach();
        assertFalse(lockModel.isLocked());
        assertEquals(1, layouts);
        lockModel.setLocked(true, true);
        assertEquals(2, layouts);
        controller.destroy();
        lockModel.setLocked(false, true);
        assertEquals(2, layouts, "a destroyed controller no longer follows the lock");
    }

    @Test
    void theLockAndTheTabOffsetsAreSavedAndNegativeOffsetsKeptAtZero() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            tabs = new TabController(host, FontType.ORDER_ENTRY);
            tabs.getDesktopPanel().getCards().setBounds(-15, 20, 100, 100);
        });
        lockModel.setLocked(true, false);
        controller.saveLockedModeConfiguration();
        assertTrue(((CheckBoxConfiguration) frameConfiguration.getSetting("LOCKED_MODE")).isSelected());
        Rectangle offsets = tabs.getOffsetBounds();
        assertTrue(offsets.x < 0 && offsets.y > 0, "the tab contents lie left of the panel");
        assertEquals(0, ((AdjustIbisConfiguration) frameConfiguration.getSetting(DesktopWindowController.OFFSET_IBIS_X_KEY)).getAdjustment());
        assertEquals(offsets.y, ((AdjustIbisConfiguration) frameConfiguration.getSetting(DesktopWindowController.OFFSET_IBIS_Y_KEY)).getAdjustment());
    }

    @Test
    void aLockedWindowLeavingMaximizedGetsItsSavedBoundsBack() {
        frameConfiguration.setBounds(new Rectangle(30, 40, 500, 350));
        frame.setMinimumSize(new Dimension(800, 600));
        lockModel.setLocked(true, false);
        controller.onWindowStateChanged(new WindowEvent(frame, WindowEvent.WINDOW_STATE_CHANGED, Frame.MAXIMIZED_BOTH, Frame.NORMAL));
        assertEquals(new Rectangle(30, 40, 500, 350), frame.getBounds());
        assertFalse(frame.isMinimumSizeSet());
    }
}

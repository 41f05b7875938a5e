package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.CheckBoxConfiguration;
import belvalio.WindowConfiguration;

/** Attaching a desktop window restores its locked mode: locked when nothing was saved, else as saved, and then follows the lock. */
class LockedModeApplierTest {

    private final JFrame frame = new JFrame();
    private final WindowConfiguration windowConfiguration = new WindowConfiguration("desktop", null);
    private final WindowConfiguration frameConfiguration = new WindowConfiguration("desktop", null);
    private final LockModel lockModel = new LockModel();
    private int layouts;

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
                    case "getWindowState": return new PricingLoader();
                    case "getBounds": return new Rectangle(10, 10, 400, 300);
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
    void withNothingSavedTheWindowStartsLockedAndFollowsTheLock() throws Exception {
        attach();
        assertTrue(lockModel.isLocked());
        assertEquals(1, layouts);
        lockModel.setLocked(false, true);
        assertEquals(2, layouts, "the lock listener is registered");
    }

    @Test
    void aSavedLockIsRestored() throws Exception {
        CheckBoxConfiguration saved = new CheckBoxConfiguration();
        saved.setSelected(true);
        windowConfiguration.putSetting("LOCKED_MODE", saved);
        attach();
        assertTrue(lockModel.isLocked());
        assertEquals(1, layouts, "the restored mode is applied once");
    }
}

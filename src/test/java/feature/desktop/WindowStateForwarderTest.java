package feature.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import jclient.ClientContext;

/** The desktop window hears its own maximize and restore only while window-state handling is on. */
class WindowStateForwarderTest {

    private static final Rectangle SAVED = new Rectangle(30, 40, 500, 350);
    private final JFrame frame = new JFrame();
    private final WindowConfiguration frameConfiguration = new WindowConfiguration("desktop", null);
    private final LockModel lockModel = new LockModel();
    private final PricingLoader windowState = new PricingLoader();
    private final AccountChangeListener settings = ClientContext.getInstance().getSettings().getDesktopSettings();
    private final boolean handling = settings.isWindowStateHandlingEnabled();
    private DesktopWindowController controller;

    private final FrameHolder frameHolder = new FrameHolder() {
        @Override public JFrame getFrame() { return frame; }
        @Override public WindowConfiguration getConfiguration() { return frameConfiguration; }
    };

    private final DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getWindowConfiguration": return new WindowConfiguration("desktop", null);
                    case "getFrameHolder": return frameHolder;
                    case "getLockModel": return lockModel;
                    case "getWindowState": return windowState;
                    case "isSnapEnabled": return Boolean.TRUE;
                    default:
                        Class<?> t = m.getReturnType();
                        return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                }
            });

    @AfterEach
    void close() throws Exception {
        settings.setWindowStateHandlingEnabled(handling);
        SwingUtilities.invokeAndWait(() -> {
            if (controller != null) controller.destroy();
            frame.dispose();
        });
    }

    /** Attaches a new controller, then the locked window is restored from maximized; its bounds after that. */
    private Rectangle restoreFromMaximized() throws Exception {
        Rectangle[] bounds = new Rectangle[1];
        SwingUtilities.invokeAndWait(() -> {
            frameConfiguration.setBounds(SAVED);
            frame.setBounds(0, 0, 900, 700);
            controller = new DesktopWindowController(host);
            controller.attach();
        });
        SwingUtilities.invokeAndWait(() -> {
            lockModel.setLocked(true, false);
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_STATE_CHANGED, Frame.MAXIMIZED_BOTH, Frame.NORMAL));
            bounds[0] = frame.getBounds();
        });
        return bounds[0];
    }

    @Test
    void aRestoredLockedWindowGetsItsSavedBoundsOnlyWithHandlingOn() throws Exception {
        settings.setWindowStateHandlingEnabled(true);
        assertEquals(SAVED, restoreFromMaximized());

        SwingUtilities.invokeAndWait(controller::destroy);
        settings.setWindowStateHandlingEnabled(false);
        assertEquals(new Rectangle(0, 0, 900, 700), restoreFromMaximized(), "with handling off the window is left as it is");
    }
}

package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;

/** The delayed restore of the desktop window: it refreshes the lock state and moves the window back to the host's location. */
class WindowLocationRestorerTest {

    private final JFrame frame = new JFrame();
    private final LockModel lockModel = new LockModel();
    private final AccountChangeListener settings = DesktopWindowController.client().getSettings().getDesktopSettings();
    private final boolean handling = settings.isWindowStateHandlingEnabled();
    private int state = Frame.NORMAL;

    private final FrameHolder holder = new FrameHolder() {
        @Override public JFrame getFrame() { return frame; }
        @Override public WindowConfiguration getConfiguration() { return null; }
        @Override public int getExtendedState() { return state; }
    };

    private final DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getFrameHolder": return holder;
                    case "getLockModel": return lockModel;
                    case "getBounds": return new Rectangle(120, 80, 400, 300);
                    default: throw new AssertionError("not used by the restore: " + m.getName());
                }
            });

    @AfterEach
    void restore() {
        settings.setWindowStateHandlingEnabled(handling);
        System.clearProperty("jutils.locationRestore");
        frame.dispose();
    }

    private Point restoredLocation() throws Exception {
        settings.setWindowStateHandlingEnabled(true);
        frame.setLocation(0, 0);
        new WindowLocationRestorer(new DesktopWindowController(host)).run();
        for (int i = 0; i < 14 && frame.getX() == 0; i++) Thread.sleep(50);
        return frame.getLocation();
    }

    @Test
    void theWindowGoesBackToTheHostLocationAfterTheLockStateIsRefreshed() throws Exception {
        List<Boolean> locks = new ArrayList<>();
        lockModel.addListener(new JournalEditorListener() {
            @Override public void lockChanged(boolean locked) { locks.add(locked); }
        });
        assertEquals(new Point(120, 80), restoredLocation());
        assertEquals(1, locks.size(), "listeners are told the lock state again");
    }

    @Test
    void aMaximizedWindowOrADisabledRestoreStaysPut() throws Exception {
        state = Frame.MAXIMIZED_BOTH;
        assertEquals(new Point(0, 0), restoredLocation());
        state = Frame.NORMAL;
        System.setProperty("jutils.locationRestore", "false");
        assertEquals(new Point(0, 0), restoredLocation());
    }
}

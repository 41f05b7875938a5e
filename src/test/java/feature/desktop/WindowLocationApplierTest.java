package feature.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.Point;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;

/** The desktop window goes back to its captured location, unless it is maximized or state handling is off. */
class WindowLocationApplierTest {

    private final JFrame frame = new JFrame();
    private final AccountChangeListener settings = DesktopWindowController.client().getSettings().getDesktopSettings();
    private final boolean handling = settings.isWindowStateHandlingEnabled();
    private int state = Frame.NORMAL;
    private final FrameHolder holder = new FrameHolder() {
        public JFrame getFrame() { return frame; }
        public WindowConfiguration getConfiguration() { return null; }
        public int getExtendedState() { return state; }
    };

    @AfterEach
    void restore() {
        settings.setWindowStateHandlingEnabled(handling);
        frame.dispose();
    }

    private Point applied(boolean stateHandling) {
        settings.setWindowStateHandlingEnabled(stateHandling);
        frame.setLocation(0, 0);
        new WindowLocationApplier(null, holder, frame, new Point(120, 80)).run();
        return frame.getLocation();
    }

    @Test
    void aNormalWindowMovesBackToTheCapturedLocation() {
        assertEquals(new Point(120, 80), applied(true));
    }

    @Test
    void aMaximizedWindowOrOneWithoutStateHandlingStaysPut() {
        assertEquals(new Point(0, 0), applied(false));
        state = Frame.MAXIMIZED_BOTH;
        assertEquals(new Point(0, 0), applied(true));
    }
}

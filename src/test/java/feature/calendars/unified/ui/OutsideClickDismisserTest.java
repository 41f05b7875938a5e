package feature.calendars.unified.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import feature.spreadbuilder.ui.SpreadBuilderSidecar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The calendar events popup closes when the user presses the mouse outside it, and only then. */
class OutsideClickDismisserTest {

    private JFrame owner;
    private CalendarWindow popup;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (popup != null) popup.dispose();
            if (owner != null) owner.dispose();
        });
    }

    /** Shows the events popup beside its window the way the calendar does; returns its hit area. */
    private Rectangle show() throws Exception {
        Rectangle[] area = new Rectangle[1];
        SwingUtilities.invokeAndWait(() -> {
            owner = new JFrame();
            owner.setBounds(0, 0, 200, 150);
            owner.setVisible(true);
            popup = new CalendarWindow(owner, new SpreadBuilderSidecar(owner));
            popup.getContent().setPreferredSize(new Dimension(100, 80));
            popup.setUndecorated(true);
            popup.pack();
            popup.setVisible(true);
            Dimension size = popup.getPreferredSize();
            area[0] = new Rectangle(popup.getLocation(), new Dimension(size.width + CalendarWindow.getHorizontalMargin(),
                    size.height + CalendarWindow.getVerticalMargin()));
        });
        return area[0];
    }

    /** A mouse event of the given kind at the screen point, as it passes through the toolkit. */
    private void mouse(int id, int screenX, int screenY) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Point at = new Point(screenX, screenY);
            SwingUtilities.convertPointFromScreen(at, owner);
            owner.dispatchEvent(new MouseEvent(owner, id, System.currentTimeMillis(), 0, at.x, at.y,
                    screenX, screenY, 1, false, MouseEvent.BUTTON1));
        });
    }

    private boolean closed() throws Exception {
        boolean[] out = new boolean[1];
        SwingUtilities.invokeAndWait(() -> out[0] = !popup.isDisplayable());
        return out[0];
    }

    @Test
    void pressOutsideThePopupClosesIt() throws Exception {
        Rectangle area = show();
        assertFalse(closed());
        mouse(MouseEvent.MOUSE_PRESSED, area.x - 1, area.y);
        assertTrue(closed());
    }

    @Test
    void pressInsideOrOtherMouseEventsLeaveItOpen() throws Exception {
        Rectangle area = show();
        mouse(MouseEvent.MOUSE_PRESSED, area.x + 5, area.y + 5);
        // the hit area reaches the window margins beyond the preferred size
        mouse(MouseEvent.MOUSE_PRESSED, area.x + area.width - 1, area.y + area.height - 1);
        mouse(MouseEvent.MOUSE_RELEASED, area.x - 1, area.y);
        mouse(MouseEvent.MOUSE_CLICKED, area.x - 1, area.y);
        assertFalse(closed());
        mouse(MouseEvent.MOUSE_PRESSED, area.x, area.y + area.height);
        assertTrue(closed());
    }
}

/*
 * Dispatches synthetic clicks to the header of a collapsed DividerComponent on the event thread
 * and checks that a click within the header's height expands it while one below does not.
 */
package feature.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A click on a section header expands the section; a click below the header does not. */
class CursorListenerTest {

    private static MouseEvent click(Component header, int y) {
        // A single BUTTON1 click at x 3 and the given y, in header coordinates.
        return new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 3, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void clickingTheHeaderExpandsTheCollapsedSection() throws Exception {
        // Built and clicked on the event dispatch thread; a failing assert surfaces through
        // invokeAndWait and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            DividerComponent section = new DividerComponent("k", "Caption", null, new JTextField(10));
            JFrame frame = new JFrame();
            try {
                frame.add(section);
                // pack gives the header a real size, which the y positions depend on.
                frame.pack();
                section.collapse();
                // The header is taken as the section's first child.
                Component header = section.getComponent(0);
                // 4 pixels below the header's bottom edge.
                header.dispatchEvent(click(header, header.getHeight() + 4));
                assertFalse(section.isExpanded(), "a point below the header is outside the active area");
                header.dispatchEvent(click(header, 2));
                assertTrue(section.isExpanded());
            } finally {
                // Disposed in finally so a failed assert does not leave a frame open.
                frame.dispose();
            }
        });
    }
}

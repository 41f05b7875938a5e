/*
 * Tests NewUIPopup balloons in a frame that is never made visible. popup() anchors each one at (x,
 * 200), records every hide notice in hidden and keeps each popup in made, so close() can hide any
 * left over before the frame is disposed. All work runs on the event dispatch thread through
 * invokeAndWait. The tests cover placement in the popup layer, one active popup at a time unless
 * it is locked, and hiding on Escape, window closing, owner removal and a click on the close icon.
 */
package feature.ui.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Balloon popups in a window's popup layer: placed at their anchor, one active at a time, hidden by Escape, the user or the owner going away. */
class NewUIPopupTest {

    private JFrame frame;
    private JPanel owner;
    /**
     * Each entry is one hide notice, in the order given; the tests compare the whole list, so a
     * repeated notice for the same popup would make them fail.
     */
    private final List<NewUIPopup> hidden = new ArrayList<>();
    private final List<NewUIPopup> made = new ArrayList<>();

    @BeforeEach
    void window() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            owner = new JPanel(null);
            frame.setContentPane(owner);
            frame.setSize(800, 600);
            // addNotify makes the frame displayable without showing it, so its layered pane can
            // hold and lay out popups.
            frame.addNotify();
            frame.validate();
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Hiding a popup that is already hidden is allowed; the last test expects a repeated
            // hidePopup to give no second notice.
            made.forEach(p -> p.hidePopup(false));
            frame.dispose();
        });
    }

    private NewUIPopup popup(java.awt.Component on, int x, int orientation) {
        JLabel text = new JLabel("Hint");
        text.setPreferredSize(new Dimension(120, 40));
        NewUIPopup popup = new NewUIPopup(frame, on, text, new Point(x, 200), false, orientation, 10, false);
        popup.setListener(hidden::add);
        made.add(popup);
        return popup;
    }

    @Test
    void aShownPopupSitsInThePopupLayerAtItsAnchorAndInsideTheWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NewUIPopup left = popup(owner, 300, 3);
            left.showPopup();
            assertSame(frame.getLayeredPane(), left.getParent());
            assertEquals(JLayeredPane.POPUP_LAYER, JLayeredPane.getLayer(left));
            // With orientation 3 anchored at (300, 200), the popup's right edge lies on the anchor
            // x and its top on the anchor y.
            assertEquals(300 - left.getWidth(), left.getX(), "it ends at the anchor");
            assertEquals(200, left.getY());

            NewUIPopup right = popup(owner, 700, 7);
            right.showPopup();
            // With orientation 7 at 700, the popup would run past the 800-wide window, so it is
            // shifted left until its right edge is at 800. Its content's anchor point moves by the
            // same amount, so the pointer still lands on 700.
            assertEquals(800, right.getX() + right.getWidth(), "moved left by its overflow");
            assertEquals(700, right.getX() + NewUIPopup.getContentPanel(right).getAnchorPoint().x, "the pointer stays on the anchor");
        });
    }

    @Test
    void showingAnotherPopupHidesTheActiveOneUnlessItIsLocked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NewUIPopup first = popup(owner, 300, 1);
            first.showPopup();
            NewUIPopup second = popup(owner, 300, 1);
            second.showPopup();
            // The first popup's listener is told at once, while isShown stays true until its
            // fade-out ends.
            assertEquals(List.of(first), hidden);
            assertTrue(first.isShown(), "its fade-out has started");

            second.setLocked(true);
            // A third popup does not push out the locked second one, so hidden still holds only
            // the first.
            popup(owner, 300, 1).showPopup();
            assertEquals(List.of(first), hidden);
            assertTrue(second.isDisplayed());

            second.hidePopup(false);
            // The repeated hide must neither fail nor notify again; the popup has already left its
            // parent.
            second.hidePopup(false);
            assertNull(second.getParent());
            assertEquals(List.of(first, second), hidden, "told once");
        });
    }

    @Test
    void escapeTheWindowClosingOrTheOwnerLeavingHideThePopup() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NewUIPopup popup = popup(owner, 300, 1);
            popup.showPopup();
            KeyEvent escape = new KeyEvent(popup, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : popup.getKeyListeners()) {
                // Escape is delivered straight to the popup's own key listeners instead of going
                // through keyboard focus.
                listener.keyPressed(escape);
            }
            NewUIPopup next = popup(owner, 300, 1);
            next.showPopup();
            // WINDOW_CLOSING sent to the frame hides the popup that is showing at that moment.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));

            JPanel field = new JPanel();
            owner.add(field);
            NewUIPopup onField = popup(field, 0, 1);
            onField.showPopup();
            // Taking the owner component out of its container hides the popup anchored to it.
            owner.remove(field);
            assertEquals(List.of(popup, next, onField), hidden);
            assertFalse(popup.isDisplayed() || next.isDisplayed() || onField.isDisplayed());
        });
    }

    @Test
    void aPopupTheUserClosedIsNotShownByAPendingShow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NewUIPopup popup = popup(owner, 300, 1);
            // A close-icon click before any show marks this popup as closed by the user, so the
            // later ScheduledShowTask leaves it hidden. A fresh popup with no such click is
            // displayed by the same task.
            new CloseIconMouseHandler(popup).mouseClicked(new MouseEvent(popup, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            new ScheduledShowTask(popup).run();
            assertFalse(popup.isDisplayed());
            NewUIPopup other = popup(owner, 300, 1);
            new ScheduledShowTask(other).run();
            assertTrue(other.isDisplayed());
        });
    }
}

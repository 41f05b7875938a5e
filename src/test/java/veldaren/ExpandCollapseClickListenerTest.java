package veldaren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A click on a collapsible panel's header toggles it, or goes to the enclosing panel when delegating. */
class ExpandCollapseClickListenerTest {

    private static void click(CollapsiblePanel panel, int button, int count) {
        JPanel header = panel.getHeaderRow();
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, mask, 1, 1, count, false, button);
        for (MouseListener l : header.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    @Test
    void aSingleLeftClickOnTheHeaderTogglesThePanel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CollapsiblePanel panel = new CollapsiblePanel(new JPanel(), new JLabel("Head"), true, null);
            click(panel, MouseEvent.BUTTON1, 1);
            assertFalse(panel.isExpanded());
            click(panel, MouseEvent.BUTTON3, 1);
            click(panel, MouseEvent.BUTTON1, 2);
            assertFalse(panel.isExpanded(), "right and double clicks leave it as it is");
            click(panel, MouseEvent.BUTTON1, 1);
            assertTrue(panel.isExpanded());
        });
    }

    @Test
    void aDelegatingPanelLeavesItselfAsItIsAndTogglesAloneWithoutEnclosingPanel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel body = new JPanel();
            CollapsiblePanel outer = new CollapsiblePanel(body, new JLabel("Outer"), true, null);
            CollapsiblePanel inner = new CollapsiblePanel(new JPanel(), new JLabel("Inner"), true, null);
            body.add(inner);
            inner.setDelegateToParent(true);
            click(inner, MouseEvent.BUTTON1, 1);
            assertTrue(inner.isExpanded(), "the click went to the enclosing panel");

            CollapsiblePanel alone = new CollapsiblePanel(new JPanel(), null, true, null);
            alone.setDelegateToParent(true);
            click(alone, MouseEvent.BUTTON1, 1);
            assertFalse(alone.isExpanded(), "with nothing to delegate to, it toggles itself");
        });
    }
}

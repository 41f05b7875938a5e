/*
 * Checks, on the event thread, that the content a RowDecorator builds holds exactly one
 * CenteredPanel, that the panel is transparent, and that inside a validated frame its preferred
 * width is the root pane width minus 8 while its height keeps its unattached preferred height. A
 * recursive walk over the component tree finds the panel. Resizing and validating again shows that
 * the width is taken from the current root pane rather than fixed at the first layout.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The allocation tool intro shown under a grouped execution table spans its window's width less a small margin. */
class CenteredPanelTest {

    /**
     * Depth-first walk of the whole tree. A CenteredPanel is also a Container, so it is both
     * collected and searched, and nested panels are found too.
     */
    private static List<CenteredPanel> find(Container root) {
        List<CenteredPanel> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof CenteredPanel) {
                found.add((CenteredPanel) c);
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c));
            }
        }
        return found;
    }

    @Test
    void theIntroSpansTheWindowWidthLessAMargin() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Marks the intro as not closed in the shared client settings before building, so the
            // built content is expected to include it.
            ClientContext.instance().settings().intro().setAllocationToolIntroClosed(false);
            JComponent panel = new RowDecorator(e -> { }).getContent();
            List<CenteredPanel> centered = find(panel);
            assertEquals(1, centered.size());
            CenteredPanel intro = centered.get(0);
            assertFalse(intro.isOpaque(), "paints no background");
            Dimension own = intro.getPreferredSize();

            JFrame frame = new JFrame();
            try {
                frame.getContentPane().add(panel);
                // addNotify gives the frame a native peer, so setSize and validate lay out a real
                // root pane; the width checks below need that laid-out width.
                frame.addNotify();
                frame.setSize(900, 400);
                frame.validate();
                int rootWidth = frame.getRootPane().getWidth();
                assertTrue(rootWidth > 100);
                assertEquals(new Dimension(rootWidth - 8, own.height), intro.getPreferredSize());

                frame.setSize(1200, 400);
                frame.validate();
                assertEquals(frame.getRootPane().getWidth() - 8, intro.getPreferredSize().width, "follows a resize");
            } finally {
                frame.dispose();
            }
        });
    }
}

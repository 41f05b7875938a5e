/*
 * Creates and inspects every TagFieldPanel on the Swing event thread through invokeAndWait. One
 * test counts the panel's children in each mode. The other shows the panel in a frame, dispatches
 * a click on the value label, and then polls HyperLinkTooltip.isShowing until the popup appears.
 * tearDown closes any popup, disposes the frame and resets batch mode, so no window or mode is
 * left for the next test.
 */
package advisor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jcolumn.HyperLinkTooltip;
import trader.common.tag.Tag;

/** A tag field shows its value only in standard mode; a clickable value pops up its help. */
class TagFieldPanelTest {

    /**
     * Kept in a field so tearDown can dispose the window the click test opens. It stays null when
     * only the other test has run.
     */
    private JFrame frame;

    @AfterEach
    void tearDown() throws Exception {
        AdvisorWindowFactory.setBatchMode(false);
        SwingUtilities.invokeAndWait(() -> {
            // Closes a popup the click test may have left open. The null argument is passed
            // exactly as the test passes it.
            HyperLinkTooltip.close(null);
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    @Test
    void valueIsShownOnlyInStandardMode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AdvisorWindowFactory.setBatchMode(true);
            // In batch mode the panel holds two components and no value label.
            assertEquals(2, new TagFieldPanel(new Tag("Account"), new Tag("U123"), false).getComponentCount());
            AdvisorWindowFactory.setBatchMode(false);
            TagFieldPanel panel = new TagFieldPanel(new Tag("Account"), new Tag("U123"), false);
            assertEquals(3, panel.getComponentCount());
            // The value label is the third child, at index 2, after the two components that batch
            // mode also has.
            assertEquals("U123", ((JLabel) panel.getComponent(2)).getText());
        });
    }

    @Test
    void clickingAClickableValueShowsItsHelp() throws Exception {
        // One-element arrays let the lambdas running on the event thread pass values back out,
        // since a lambda can capture only effectively final locals.
        JLabel[] value = new JLabel[1];
        SwingUtilities.invokeAndWait(() -> {
            TagFieldPanel panel = new TagFieldPanel(new Tag("Method"), new Tag("Ratio"), true);
            frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            value[0] = (JLabel) panel.getComponent(2);
            // A single BUTTON1 click at (2, 2), inside the label's bounds, with no modifiers.
            MouseEvent click = new MouseEvent(value[0], MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false,
                    MouseEvent.BUTTON1);
            value[0].dispatchEvent(click);
        });
        boolean[] showing = new boolean[1];
        // Polls up to 40 times at 50 ms intervals, about two seconds in all, and reads isShowing
        // on the event thread each time. The popup can appear after the click itself has been
        // handled.
        for (int i = 0; i < 40 && !showing[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> showing[0] = HyperLinkTooltip.isShowing());
        }
        assertTrue(showing[0], "the value's help pops up");
    }
}

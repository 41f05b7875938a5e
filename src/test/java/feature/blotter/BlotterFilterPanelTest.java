/*
 * Builds the blotter filter panel from the current user's blotter settings on the event thread,
 * then searches its component tree for a check box labelled with the enable-option text.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.common.tag.Tags;

/** The blotter's filter settings panel. */
class BlotterFilterPanelTest {

    /**
     * Depth-first search that returns true at the first JCheckBox with exactly this text at any
     * depth. Because && binds tighter than ||, a check box that does not match is still searched
     * as a Container.
     */
    private static boolean showsCheckBox(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JCheckBox && text.equals(((JCheckBox) k).getText())
                    || k instanceof Container && showsCheckBox((Container) k, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void theFullPanelWithPrimaryModeShowsTheEnableOption() throws Exception {
        JPanel[] panel = new JPanel[1];
        // The panel is built inside invokeAndWait so its Swing components are created on the event
        // thread. The array lets the lambda hand the panel out.
        SwingUtilities.invokeAndWait(() -> panel[0] = new BlotterFilterPanel(null, true, false)
                .buildPanel(ClientContext.getInstance().getUserSettings().getBlotterSettings()));
        assertTrue(showsCheckBox(panel[0], Tags.ENABLE_OPTION.getText()));
    }
}

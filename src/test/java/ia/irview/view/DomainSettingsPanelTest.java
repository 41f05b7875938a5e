/*
 * Tests the forward rate settings panel's highlight checkbox. A click writes to the content at
 * once, Cancel restores the value from the last OK (or from the start), and OK moves that restore
 * point. Everything runs in one event thread task.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ia.irview.InterestRateTabContent;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;

/** The forward rate settings panel: the highlight box applies at once, OK keeps it, Cancel takes it back. */
class DomainSettingsPanelTest {

    /**
     * Depth-first search that returns the first JCheckBox found. It is taken to be the highlight
     * box.
     */
    private static JCheckBox checkBox(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JCheckBox) {
                return (JCheckBox) child;
            }
            if (child instanceof Container) {
                JCheckBox found = checkBox((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void highlightAppliesAtOnceAndCancelReturnsToTheLastOk() throws Exception {
        ContentInterestRateView content = new ContentInterestRateView();
        SwingUtilities.invokeAndWait(() -> {
            DomainSettingsPanel panel = new DomainSettingsPanel(new InterestRateManager(new InterestRateTabContent(content)));
            JCheckBox highlight = checkBox(panel);
            boolean start = content.isHighlightPoints();
            assertEquals(start, highlight.isSelected());
            // doClick(0) fires the action with no visible press delay.
            highlight.doClick(0);
            assertEquals(!start, content.isHighlightPoints(), "applied while the dialog is open");
            panel.onCancel();
            // Cancel resets both the content and the checkbox to the starting value.
            assertEquals(start, content.isHighlightPoints());
            assertEquals(start, highlight.isSelected());
            highlight.doClick(0);
            panel.onOK();
            // Cancel right after OK changes nothing, because OK saved the flipped value.
            panel.onCancel();
            assertEquals(!start, content.isHighlightPoints(), "OK made the change the state Cancel returns to");
            panel.destroy();
        });
    }
}

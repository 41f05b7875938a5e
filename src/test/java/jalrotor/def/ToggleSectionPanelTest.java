package jalrotor.def;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A section's content is usable only while the section's toggle button is selected. */
class ToggleSectionPanelTest {

    @Test
    void pressingTheToggleEnablesTheContentAndDeselectingDisablesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JRadioButton toggle = new JRadioButton("last submitted");
            JPanel content = new JPanel();
            JButton first = new JButton("a");
            JButton second = new JButton("b");
            content.add(first);
            content.add(second);
            first.setEnabled(false);
            second.setEnabled(false);
            ToggleSectionPanel section = new ToggleSectionPanel(toggle, content);

            toggle.doClick();
            assertTrue(first.isEnabled());
            assertTrue(second.isEnabled(), "every child of the content is switched");
            assertTrue(section.isEnabled());

            toggle.setSelected(false);
            section.updateEnabled();
            assertFalse(first.isEnabled());
            assertFalse(second.isEnabled());
            assertFalse(section.isEnabled());
        });
    }
}

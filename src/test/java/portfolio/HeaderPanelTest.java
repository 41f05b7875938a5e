package portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tag;
import veldaren.plaf.AccessoryPanel;

/** A folding section of the portfolio page: its accessory and its indicator of a checked option folded away. */
class HeaderPanelTest {

    private final JCheckBox option = new JCheckBox("Option");
    private final AccessoryPanel accessory = new AccessoryPanel(new JCheckBox("Extra"));
    private HeaderPanel section;

    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (section == null) {
                JPanel inner = new JPanel();
                inner.add(option);
                JPanel contents = new JPanel();
                contents.add(inner); // the check box sits deeper in the contents
                section = new HeaderPanel(new Tag("Filters"), contents, accessory);
            }
            r.run();
        });
    }

    @Test
    void foldingShowsTheAccessoryAndFlagsACheckedOptionInside() throws Exception {
        onEdt(() -> {
            assertFalse(accessory.isVisible());
            section.setExpanded(false);
            assertTrue(accessory.isVisible());
            assertFalse(section.getIndicatorLabel().isVisible()); // nothing checked

            section.setExpanded(true);
            option.setSelected(true);
            section.setExpanded(false);
            assertTrue(section.getIndicatorLabel().isVisible());

            section.setExpanded(true);
            assertFalse(accessory.isVisible());
            assertFalse(section.getIndicatorLabel().isVisible());
        });
    }

    @Test
    void aFoldedSectionIsAsTallAsItsHeaderAndAsWideAsItsWidestPart() throws Exception {
        onEdt(() -> {
            section.setExpanded(false);
            Dimension header = section.getHeaderPanel().getPreferredSize();
            Dimension contents = section.getContents().getPreferredSize();
            Insets insets = section.getInsets();
            assertEquals(new Dimension(Math.max(header.width, contents.width) + insets.left + insets.right, header.height + 3),
                    section.getPreferredSize());
        });
    }
}

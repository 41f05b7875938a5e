package lannovio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** The book settings page shows the stored book settings and saves the edited ones. */
class BookConfigPanelTest {

    private static JCheckBox box(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof JCheckBox && text.equals(((JCheckBox) c).getText())) {
                return (JCheckBox) c;
            }
            if (c instanceof Container) {
                JCheckBox found = box((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JCheckBox inlineBox(BookConfigPanel panel) {
        for (Component c : panel.getContentPanel().getComponents()) {
            if (c instanceof BotAction) {
                return (JCheckBox) ((BotAction) c).getComponent(0);
            }
        }
        return null;
    }

    @Test
    void loadShowsTheSettingsAndSaveWritesTheEditedBoxes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BookConfig config = new BookConfig();
            config.setPrimary(true);
            config.setExtra(false);
            config.setInlineDisabled(true);
            BookConfigPanel panel = new BookConfigPanel(config);
            panel.load(null);
            JCheckBox primary = box(panel, Tags.PRIMARY.getText());
            JCheckBox extra = box(panel, Tags.EXTRA.getText());
            assertTrue(primary.isSelected());
            assertFalse(extra.isSelected());
            assertTrue(inlineBox(panel).isSelected());

            primary.setSelected(false);
            extra.setSelected(true);
            try {
                panel.save(null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertFalse(config.isPrimary());
            assertTrue(config.isExtra());
            assertTrue(config.isInlineDisabled());
        });
    }
}

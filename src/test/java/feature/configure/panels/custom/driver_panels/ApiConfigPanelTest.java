package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.common.tag.Tags;

/** The API settings page: its two API check boxes follow the primary and secondary API settings. */
class ApiConfigPanelTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private static JCheckBox box(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JCheckBox && text.equals(((JCheckBox) child).getText())) {
                return (JCheckBox) child;
            }
            if (child instanceof Container) {
                JCheckBox found = box((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void apiBoxesShowAndStoreTheApiSettings() throws Exception {
        session.setEnabled("apiCheckBoxes", true);
        session.settings().primaryApiSettings().setEnabled(false);
        session.settings().secondaryApiSettings().setEnabled(true);
        SwingUtilities.invokeAndWait(() -> {
            ApiConfigPanel panel = new ApiConfigPanel();
            JCheckBox main = box(panel, Tags.API_CHECKBOX_MAIN.text());
            JCheckBox sub = box(panel, Tags.API_CHECKBOX_SUB.text());
            assertNotNull(main);
            assertNotNull(sub);
            panel.loadValues();
            assertFalse(main.isSelected());
            assertFalse(sub.isSelected(), "the sub box is off while the main one is");
            assertFalse(sub.isEnabled());

            main.doClick(0);
            assertTrue(sub.isEnabled(), "checking the main box frees the sub box");
            sub.setSelected(true);
            assertDoesNotThrow(() -> panel.storeValues(false));
            assertTrue(session.settings().primaryApiSettings().isEnabled());
            assertTrue(session.settings().secondaryApiSettings().isEnabled());

            main.doClick(0);
            assertFalse(sub.isSelected(), "unchecking the main box clears the sub box");
            assertDoesNotThrow(() -> panel.storeValues(false));
            assertFalse(session.settings().primaryApiSettings().isEnabled());
            assertFalse(session.settings().secondaryApiSettings().isEnabled());
        });
    }

    @Test
    void withoutTheSwitchThereAreNoApiBoxes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ApiConfigPanel panel = new ApiConfigPanel();
            assertNull(box(panel, Tags.API_CHECKBOX_MAIN.text()));
            assertDoesNotThrow(panel::loadValues);
            assertDoesNotThrow(() -> panel.storeValues(false));
        });
    }
}

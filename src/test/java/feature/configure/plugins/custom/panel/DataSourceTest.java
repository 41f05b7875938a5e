/*
 * Opens the settings dialog at Display then Style, clicks the colour theme page's "Dark" radio
 * button, applies the page, and checks that ThemeManager reports "dark". Setup installs a session
 * and sets the theme to "light", so the final value can only come from the click. Teardown resets
 * the theme name to null, removes the session and disposes windows the test opened.
 */
package feature.configure.plugins.custom.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.configure.SettingsDialog;
import feature.configure.panels.custom.driver_panels.ColorThemePanel;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.generic.ConfigTreeNode;
import jclient.ClientContext;
import veldaren.plaf.ThemeManager;

/**
 * The display settings' style page is the colour theme panel: the theme chosen there is the
 * application's theme once the page is applied.
 */
class DataSourceTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private List<Window> before;

    @BeforeEach
    void install() {
        before = List.of(Window.getWindows());
        ClientContext.install(session);
        // Starting from "light" means a "dark" result comes from the click and apply, not from an
        // earlier state.
        ThemeManager.setThemeName("light");
    }

    @AfterEach
    void uninstall() throws Exception {
        ThemeManager.setThemeName(null);
        ClientContext.install(null);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (!before.contains(w)) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Depth-first search for a radio button whose text matches exactly; it returns null when none
     * exists, which the test asserts against.
     */
    private static JRadioButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JRadioButton && text.equals(((JRadioButton) child).getText())) {
                return (JRadioButton) child;
            }
            if (child instanceof Container) {
                JRadioButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void aThemeChosenOnTheStylePageIsTheApplicationsThemeOnceApplied() throws Exception {
        SettingsDialog dialog = session.getSettingsDialog();
        SwingUtilities.invokeAndWait(() -> dialog.open(null, ConfigTreeNode.DISPLAY, ConfigTreeNode.STYLE));
        AbstractConfigPanel page = dialog.getDialog().getCurrentPanel();
        assertInstanceOf(ColorThemePanel.class, page);

        JRadioButton dark = button(page, "Dark");
        assertNotNull(dark);
        // The click runs on the event thread so the button's listeners update the page before
        // applyChanges reads it.
        SwingUtilities.invokeAndWait(dark::doClick);
        page.applyChanges(false);

        assertEquals("dark", ThemeManager.getThemeName());
    }
}

package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.font.ui.FontOptionsPanel;

/** The toolbar's configuration button: its menu item opens the configuration dialog, with the font options below it when offered. */
class ConfigurationMenuTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private JFrame frame;
    private java.util.List<Window> before;

    @BeforeEach
    void install() throws Exception {
        before = java.util.List.of(Window.getWindows());
        ClientContext.install(session);
        SwingUtilities.invokeAndWait(() -> frame = new JFrame("main"));
    }

    @AfterEach
    void uninstall() throws Exception {
        ClientContext.setFlow(ClientContext.Flow.PRIMARY);
        ClientContext.install(null);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (!before.contains(w)) {
                    w.dispose();
                }
            }
        });
    }

    private ConfigurationMenu menu(boolean dividers) throws Exception {
        ConfigurationMenu[] made = new ConfigurationMenu[1];
        SwingUtilities.invokeAndWait(() -> made[0] = new ConfigurationMenu(frame, dividers));
        return made[0];
    }

    @Test
    void theMenuItemOpensTheConfigurationDialogWithFontOptionsBelowWhenOffered() throws Exception {
        session.settings().setFontOptionsShown(true);
        ConfigurationMenu menu = menu(true);
        assertEquals(3, menu.menu().getComponentCount());
        assertTrue(menu.menu().getComponent(2) instanceof FontOptionsPanel);
        assertNotNull(menu.getIcon());

        SwingUtilities.invokeAndWait(() -> ((JMenuItem) menu.menu().getComponent(0)).doClick());
        assertTrue(session.configDialogs().isOpen());
    }

    @Test
    void withoutDividersOrInTheAlternateFlowOnlyTheItemIsShownAndNothingOpens() throws Exception {
        session.settings().setFontOptionsShown(true);
        assertEquals(1, menu(false).menu().getComponentCount());
        session.settings().setFontOptionsShown(false);
        assertEquals(1, menu(true).menu().getComponentCount());

        ClientContext.setFlow(ClientContext.Flow.ALTERNATE);
        ConfigurationMenu alternate = menu(true);
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) alternate.menu().getComponent(0)).doClick());
        assertFalse(session.configDialogs().isOpen());
    }
}

package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.Action;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.mainwin.PromoAction;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.MainWindow;

/** The main window option: its settings row stores it and the menu toggle shows it, and the toggle flips it back into the session. */
class ToggleWithMainWindowTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    private final ToggleWithMainWindow row = new ToggleWithMainWindow(null, "Main Window", ApplicationMode.UNKNOWN);
    private final JCheckBox box = (JCheckBox) row.getEditor();
    private final PromoAction toggle = PromoAction.getInstance();

    @AfterEach void uninstall() {
        if (session.getMainFrame() != null) {
            session.getMainFrame().dispose();
        }
        ClientContext.install(null);
    }

    @Test
    void theRowShowsAndStoresTheOptionAndTheMenuToggleFollows() {
        row.setConfiguration(null);
        assertFalse(box.isSelected());
        box.setSelected(true);
        row.commit(false);
        assertTrue(session.isMainWindowOption());
        assertTrue(toggle.isActive());
        assertEquals(Boolean.TRUE, toggle.getValue(Action.SELECTED_KEY));
        assertFalse(toggle.isEnabled(), "no main window yet");
        box.setSelected(false);
        row.commit(false);
        assertFalse(session.isMainWindowOption());
        assertEquals(Boolean.FALSE, toggle.getValue(Action.SELECTED_KEY));
    }

    @Test
    void theMenuToggleFlipsTheOptionAndIsEnabledWithAMainWindow() {
        new MainWindow(session, "main");
        row.commit(false); // stores the unticked box: off
        assertTrue(toggle.isEnabled());
        toggle.actionPerformed(null);
        assertTrue(session.isMainWindowOption());
        assertEquals(Boolean.TRUE, toggle.getValue(Action.SELECTED_KEY));
        row.refreshContents();
        assertTrue(box.isSelected(), "the row shows the flipped option");
        toggle.actionPerformed(null);
        assertFalse(session.isMainWindowOption());
        assertFalse(toggle.isActive());
    }
}

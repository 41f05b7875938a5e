/*
 * Drives ToggleWithSync and ToggleWithReverseSync rows through their check box editors and commit.
 * After each commit the test checks the UI settings and the session's SyncManager. The two modes
 * are set separately, so turning reverse sync on leaves sync off. A listener counts SyncManager
 * change events to show that committing an unchanged row fires none, and refreshContents puts the
 * stored value back into the box.
 */
package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.SyncManager;

/** The sync and reverse sync settings rows: storing a row saves the setting and puts the session's sync mode in line. */
class SyncTogglesTest {

    /**
     * A fresh session per test instance, installed as the global context and removed after each
     * test.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void storingTheSyncRowSavesTheSettingAndTurnsSyncOn() {
        ToggleWithSync row = new ToggleWithSync(null, "Sync", ApplicationMode.UNKNOWN);
        JCheckBox box = (JCheckBox) row.getEditor();
        SyncManager sync = session.getSyncManager();
        List<ChangeEvent> heard = new ArrayList<>();
        // Records every change event from the manager; switching sync on must produce exactly one.
        sync.addChangeListener(heard::add);
        // With a null configuration the box starts unticked, matching a fresh session where sync
        // is off.
        row.setConfiguration(null);
        assertFalse(box.isSelected());

        box.setSelected(true);
        row.commit(false);
        assertTrue(session.getSettings().getUiSettings().isSyncEnabled());
        assertTrue(sync.isSync());
        assertFalse(sync.isReverseSync());
        assertEquals(1, heard.size());
        row.commit(false); // unchanged: no new event
        assertEquals(1, heard.size());

        box.setSelected(false);
        // The untick is not committed, so refreshing puts the stored true back into the box.
        row.refreshContents();
        assertTrue(box.isSelected(), "the row shows the stored value again");
    }

    @Test
    void storingTheReverseSyncRowTurnsOnlyReverseSyncOnAndOffAgain() {
        ToggleWithReverseSync row = new ToggleWithReverseSync(null, "Reverse", ApplicationMode.UNKNOWN);
        JCheckBox box = (JCheckBox) row.getEditor();
        SyncManager sync = session.getSyncManager();
        box.setSelected(true);
        row.commit(false);
        assertTrue(session.getSettings().getUiSettings().isReverseSyncEnabled());
        assertTrue(sync.isReverseSync());
        assertFalse(sync.isSync());
        assertFalse(session.getSettings().getUiSettings().isSyncEnabled());
        box.setSelected(false);
        // Unticking and committing turns reverse sync off in both the manager and the settings.
        row.commit(false);
        assertFalse(sync.isReverseSync());
        assertFalse(session.getSettings().getUiSettings().isReverseSyncEnabled());
    }
}

/*
 * Tests the recent files list of a ClientContext. onFileSaved puts a path at the front, a path
 * saved again moves instead of appearing twice, the list is capped at FileSettings.MAX_RECENT, and
 * a removal through the list's iterator sticks. The list is emptied through its iterator before
 * and after each test, and recent() copies it so that assertions see a snapshot.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The recently used files the session keeps as files are saved, newest first. */
class FileSettingsTest {

    private final ClientContext session = new ClientContext(null);

    /** The recent files live in the client configuration file, which outlives a session: start and end with none. */
    @BeforeEach
    @AfterEach
    void noRecentFiles() {
        // Emptying goes through the iterator, the same removal path the last test checks.
        for (Iterator<String> it = session.getRecentFiles().iterator(); it.hasNext();) {
            it.next();
            it.remove();
        }
    }

    private List<String> recent() {
        // A copy, so the assertions compare against a list that later saves cannot change.
        return new ArrayList<>(session.getRecentFiles());
    }

    @Test
    void fileSavedAgainMovesToTheFrontOnce() {
        session.onFileSaved("/b/one.bsk");
        session.onFileSaved("/b/two.bsk");
        session.onFileSaved("/b/one.bsk");

        assertEquals(List.of("/b/one.bsk", "/b/two.bsk"), recent());
    }

    @Test
    void onlyTheNewestTenAreKept() {
        // The loop runs MAX_RECENT + 1 times, f0 to f10 for a cap of ten, so the oldest, f0, is
        // dropped and f1 ends up last.
        for (int i = 0; i <= FileSettings.MAX_RECENT; i++) {
            session.onFileSaved("/b/f" + i + ".bsk");
        }

        assertEquals(FileSettings.MAX_RECENT, recent().size());
        assertEquals("/b/f10.bsk", recent().get(0));
        assertEquals("/b/f1.bsk", recent().get(FileSettings.MAX_RECENT - 1));
    }

    @Test
    void fileRemovedFromTheListIsForgotten() {
        session.onFileSaved("/b/one.bsk");
        session.onFileSaved("/b/two.bsk");
        Iterator<String> it = session.getRecentFiles().iterator();
        // The iterator yields the newest first, so this removes two.bsk.
        it.next();
        it.remove();

        assertEquals(List.of("/b/one.bsk"), recent());
    }
}

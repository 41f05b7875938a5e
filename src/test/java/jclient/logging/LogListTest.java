package jclient.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The log browser: one list entry per day logs were written, and the buttons a selection enables. */
class LogListTest {

    @TempDir
    Path dir;

    private void log(String name, String modifiedOn) throws Exception {
        Path p = Files.writeString(dir.resolve(name), "line\n");
        p.toFile().setLastModified(LocalDate.parse(modifiedOn).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    @Test
    void daysAreListedOnceOldestFirstAndSelectingOneEnablesItsButtons() throws Exception {
        log("tws.20261125.log", "2026-12-02");
        log("tws.20261202.log", "2026-12-02");
        log("tws.20261203.log", "2026-11-28");
        log("other.20261127.log", "2026-11-27");
        EdtTask browser = new EdtTask(null, dir, StandardCharsets.UTF_8, "tws");
        JList<LogFileDate> days = EdtTask.getLogList(browser);
        assertEquals(2, days.getModel().getSize());
        assertEquals("20261128", days.getModel().getElementAt(0).toString());

        days.setSelectedIndex(1);
        assertTrue(EdtTask.getButton(browser).isEnabled() && EdtTask.getSelectAction(browser).isEnabled());
        days.setSelectedIndex(0); // no log is named for that day
        assertTrue(EdtTask.getButton(browser).isEnabled());
        assertFalse(EdtTask.getSelectAction(browser).isEnabled());
        days.clearSelection();
        assertFalse(EdtTask.getButton(browser).isEnabled());
        browser.dispose();
    }
}

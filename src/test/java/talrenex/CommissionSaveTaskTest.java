package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The day's commissions saved to their file by the save task, and read back by the next store. */
class CommissionSaveTaskTest {

    @TempDir
    Path dir;

    @Test
    void requestedSaveWritesTheRecordsAndClearsTheRequest() throws Exception {
        File file = dir.resolve("day/commissions.txt").toFile();
        CommissionRecordStore store = new CommissionRecordStore(file);
        store.setCommission("E1", 1.5);
        store.setCommission("E2", 2.25);
        store.setCommission("E1", 1.75);
        assertNotNull(CommissionRecordStore.pendingSave(store).get());

        new CommissionSaveTask(store).run();

        assertNull(CommissionRecordStore.pendingSave(store).get());
        assertFalse(CommissionRecordStore.hasPendingChanges(store));
        assertEquals(List.of("E1=1.75", "E2=2.25"), Files.readAllLines(file.toPath()));
        CommissionRecordStore reread = new CommissionRecordStore(file);
        assertEquals(1.75, reread.getCommission("E1"));
        assertEquals(2.25, reread.getCommission("E2"));
        assertTrue(Double.isNaN(reread.getCommission("E3")));
    }

    @Test
    void nothingIsWrittenWithoutARequest() {
        File file = dir.resolve("commissions.txt").toFile();
        new CommissionSaveTask(new CommissionRecordStore(file)).run();
        assertFalse(file.exists());
    }

    @Test
    void unreadableLinesOfTheFileAreSkipped() throws Exception {
        Path file = dir.resolve("commissions.txt");
        Files.write(file, List.of("A=1", "junk", "B=x", "=3", "C=D=2.5"));
        CommissionRecordStore store = new CommissionRecordStore(file.toFile());
        assertEquals(1.0, store.getCommission("A"));
        assertTrue(Double.isNaN(store.getCommission("B")));
        assertEquals(2.5, store.getCommission("C=D"));
    }
}

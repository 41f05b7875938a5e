package jclient.login;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Resetting the user's settings keeps a copy of them before they are removed. */
class SettingsStoreTest {

    @TempDir
    Path dir;

    @Test
    void resetWithoutABackupFolderKeepsTheSettings() throws IOException {
        Path settings = Files.createDirectory(dir.resolve("settings"));
        Path file = Files.write(settings.resolve("tws.xml"), "<settings/>".getBytes());
        // a plain file where the backup folder would go, so the folder cannot be made
        Files.write(dir.resolve("settings" + SettingsStore.BACKUP_SUFFIX), new byte[0]);

        SettingsStore store = new SettingsStore(settings.toFile());
        assertThrows(IllegalStateException.class, store::resetSettings);
        assertTrue(Files.exists(file), "no copy was kept, so the file stays");
    }
}

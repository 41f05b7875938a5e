package belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings file is read back after it was written. */
class SettingsXmlTest {

    @TempDir
    Path dir;

    static class Saved {
        String name;
        int size;
    }

    @Test
    void aTextWithAControlCharacterDoesNotLoseTheSettingsFile() throws Exception {
        Saved saved = new Saved();
        saved.name = "Layout\u0007";
        saved.size = 5;
        File file = dir.resolve("tws.xml").toFile();
        SettingsXml.write(saved, file);

        Saved read = new Saved();
        SettingsXml.read(file, read);
        assertEquals(5, read.size);
        assertEquals("Layout\uFFFD", read.name);
    }
}

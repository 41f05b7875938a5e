package jfa.allocations.tool.win;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The allocation tool's import chooser shows folders and CSV files only. */
class CsvFileFilterTest {

    @TempDir
    Path dir;

    private final CsvFileFilter filter = new CsvFileFilter(null);

    private File file(String name) throws Exception {
        return Files.createFile(dir.resolve(name)).toFile();
    }

    @Test
    void csvFilesAndFoldersAreOffered() throws Exception {
        assertTrue(filter.accept(file("profiles.csv")));
        assertTrue(filter.accept(file("UPPER.CSV")));
        assertTrue(filter.accept(dir.toFile()));
        assertEquals("*.csv", filter.getDescription());
    }

    @Test
    void otherFilesAndMissingPathsAreHidden() throws Exception {
        assertFalse(filter.accept(file("profiles.txt")));
        assertFalse(filter.accept(file("csv")));
        assertFalse(filter.accept(dir.resolve("gone.csv").toFile()));
        // the extension is looked for anywhere in the name
        assertTrue(filter.accept(file("a.csv.bak")));
    }
}

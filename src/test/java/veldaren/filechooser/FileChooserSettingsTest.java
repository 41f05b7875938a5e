/*
 * Tests SettingsAwareFileChooser and FileChooserSettings. Selecting a file or folder updates the
 * remembered directory. SortOrderListener writes the sorter's key into the settings when the user
 * toggles a sort, but not when rows are merely re-sorted. copyFrom copies the sort key as a
 * separate object. clearDirectoryIfMatches only clears an exactly matching path.
 */
package veldaren.filechooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a file chooser remembers in its settings: the last directory and the sort order of its details view. */
class FileChooserSettingsTest {

    /**
     * JUnit makes a fresh directory for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void choosingAFileRemembersItsFolderAndChoosingAFolderRemembersItself() throws Exception {
        File file = Files.createFile(dir.resolve("trades.csv")).toFile();
        File sub = Files.createDirectory(dir.resolve("sub")).toFile();
        // Built with null settings, yet getSettings gives an object afterwards, as the next
        // assertions show.
        SettingsAwareFileChooser chooser = new SettingsAwareFileChooser(null);
        chooser.setSelectedFile(file);
        // For a file, the remembered directory is its parent folder.
        assertEquals(dir.toFile().getPath(), chooser.getSettings().getDirectory());
        chooser.setSelectedFile(sub);
        assertEquals(sub.getPath(), chooser.getSettings().getDirectory());
        chooser.setSelectedFile(null); // no selection: the folder stays
        assertEquals(sub.getPath(), chooser.getSettings().getDirectory());
    }

    @Test
    void sortingTheDetailsTableStoresTheSortKeyButReSortsDoNot() {
        SettingsAwareFileChooser chooser = new SettingsAwareFileChooser(new FileChooserSettings());
        DefaultTableModel files = new DefaultTableModel(new Object[][] {{"a", 2}, {"b", 1}}, new Object[] {"Name", "Size"});
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(files);
        sorter.addRowSorterListener(new SortOrderListener(chooser, sorter));
        // The first toggle on column 1 sorts ascending and is stored as column 1, not descending.
        sorter.toggleSortOrder(1);
        SortKey key = chooser.getSettings().getSortKey();
        assertEquals(1, key.getColumn());
        assertEquals(false, key.isDescending());
        // A second toggle on the same column flips it to descending.
        sorter.toggleSortOrder(1);
        assertTrue(chooser.getSettings().getSortKey().isDescending());
        // The key is cleared, a row is added and the rows are re-sorted; the key stays null, so
        // only toggles write it.
        chooser.getSettings().setSortKey(null);
        files.addRow(new Object[] {"c", 3});
        sorter.sort();
        assertNull(chooser.getSettings().getSortKey());
    }

    @Test
    void settingsCopyIndependentlyAndForgetOnlyTheMatchingFolder() {
        FileChooserSettings saved = new FileChooserSettings();
        saved.setDirectory("/data/reports");
        saved.setViewType(ViewType.DETAILS);
        saved.setSortKey(new SortKey(2, true));
        FileChooserSettings copy = new FileChooserSettings();
        // The view type is copied as a value, and the sort key is copied as a separate object.
        copy.copyFrom(saved);
        assertEquals(ViewType.DETAILS, copy.getViewType());
        assertNotSame(saved.getSortKey(), copy.getSortKey());
        copy.getSortKey().setColumn(0);
        // Changing the copy's column to 0 leaves the saved key at 2.
        assertEquals(2, saved.getSortKey().getColumn());

        // A different path leaves the directory as it was.
        saved.clearDirectoryIfMatches("/data/other");
        assertEquals("/data/reports", saved.getDirectory());
        saved.clearDirectoryIfMatches("/data/reports");
        assertNull(saved.getDirectory());
    }
}

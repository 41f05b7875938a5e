package feature.filestorage;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * An entry a storage keeps as a file on disk: the file its data is read from.
 */
public class FileEntry {
    private final Path path;

    public FileEntry(Path path) {
        this.path = path;
    }

    /** The file of the entry. */
    public Path getPath() {
        return path;
    }

    /** Whether the file is there to be read. */
    public boolean exists() {
        return path != null && Files.isRegularFile(path);
    }

    @Override
    public String toString() {
        return String.valueOf(path);
    }
}

package jclient.login;

import java.io.File;

/**
 * A row of the server selection list: a saved server profile file, or one of the fixed entries
 * (default or manual settings) that have a caption but no file. Entries sort by caption, case
 * ignored.
 */
class ServerEntry implements Comparable<ServerEntry> {

    private final String caption;
    private final String path;

    /** A fixed entry with the caption and no file. */
    ServerEntry( String caption) {
        this.caption = caption == null ? "" : caption;
        this.path = null;
    }

    /** The entry of a profile file; its caption is the file name without extension. */
    ServerEntry( File file) {
        String name = file.getName();
        int dot = name.lastIndexOf( '.');
        this.caption = dot > 0 ? name.substring( 0, dot) : name;
        this.path = file.getAbsolutePath();
    }

    public String getCaption() {
        return caption;
    }

    /** The profile file's path; null for a fixed entry. */
    public String getPath() {
        return path;
    }

    @Override
    public int compareTo( ServerEntry other) {
        return caption.compareToIgnoreCase( other.caption);
    }

    @Override
    public boolean equals( Object o) {
        return o instanceof ServerEntry && caption.equals( ((ServerEntry) o).caption)
                && (path == null ? ((ServerEntry) o).path == null : path.equals( ((ServerEntry) o).path));
    }

    @Override
    public int hashCode() {
        return caption.hashCode();
    }

    @Override
    public String toString() {
        return caption;
    }
}

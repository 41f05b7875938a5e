package jclient;

import java.util.prefs.Preferences;

/**
 * What the user's ticket imports remember: the file last imported. It is kept in the user's
 * preferences, so it survives a restart.
 */
public class TicketImportData {

    private static final String LAST_FILE = "lastFile";

    private final Preferences node;

    public TicketImportData(Preferences node) {
        this.node = node;
    }

    /** The path of the file last imported, or the empty text. */
    public String getLastFile() {
        return node.get(LAST_FILE, "");
    }

    public void setLastFile(String path) {
        if (path == null || path.isEmpty()) {
            node.remove(LAST_FILE);
        } else {
            node.put(LAST_FILE, path);
        }
    }
}

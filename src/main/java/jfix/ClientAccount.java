package jfix;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The session's account configuration as the logon message carries it: every field of the
 * message is kept and read back by tag.
 */
public class ClientAccount {
    /** Separator of the pieces of a packed description. */
    public static final String SEPARATOR = ";";

    private final FixFieldReader fields = new FixFieldReader();

    /** Copies every field of the reader. */
    public void read(FixFieldReader reader) {
        fields.clear();
        if (reader == null) {
            return;
        }
        for (Integer tag : reader.getTags()) {
            fields.put(tag, reader.getString(tag));
        }
    }

    public String getString(int tag) {
        return fields.getString(tag);
    }

    /** The logon field telling whether web searches may offer more results than they show. */
    public static final int MORE_RESULTS_TAG = 8390;

    /** Whether web searches may offer more results: the logon's field is "Y" or "1". */
    public boolean isMoreResultsEnabled() {
        String value = getString(MORE_RESULTS_TAG);
        return "Y".equalsIgnoreCase(value) || "1".equals(value);
    }

    public boolean hasField(int tag) {
        return fields.hasField(tag);
    }

    public Set<Integer> getTags() {
        return fields.getTags();
    }

    /** The pieces of a packed description, blanks dropped; empty for null. */
    public static List<String> split(String desc) {
        List<String> pieces = new ArrayList<>();
        if (desc == null) {
            return pieces;
        }
        for (String piece : desc.split(SEPARATOR)) {
            String p = piece.trim();
            if (!p.isEmpty()) {
                pieces.add(p);
            }
        }
        return pieces;
    }
}

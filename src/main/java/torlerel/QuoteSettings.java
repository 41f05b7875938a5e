package torlerel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ESG scores of a contract as the server sends them: the code of the score set and its
 * entries, each a name and a score. The entries travel as "name=score;name=score".
 */
public final class QuoteSettings {

    /** The score set asked for when no other is chosen; it carries no code of its own. */
    public static final QuoteSettings ESG_DEFAULT = new QuoteSettings("", Collections.emptyList());

    /** One score of the set. */
    public static final class Entry {
        private final String name;
        private final String score;

        public Entry(String name, String score) {
            this.name = name == null ? "" : name;
            this.score = score == null ? "" : score;
        }

        public String name() {
            return name;
        }

        public String score() {
            return score;
        }

        @Override
        public String toString() {
            return name + "=" + score;
        }
    }

    private final String code;
    private final List<Entry> entries;

    public QuoteSettings(String code, List<Entry> entries) {
        this.code = code == null ? "" : code;
        this.entries = entries == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(entries));
    }

    /** The code of the score set; empty for the default set. */
    public String code() {
        return code;
    }

    /** The scores of the set, in the order the server sent them. */
    public List<Entry> entries() {
        return entries;
    }

    /** Reads the entries from "name=score;name=score"; parts without a '=' are left out. */
    public static QuoteSettings parse(String code, String text) {
        List<Entry> entries = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    entries.add(new Entry(part.substring(0, eq).trim(), part.substring(eq + 1).trim()));
                }
            }
        }
        return new QuoteSettings(code, entries);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Entry entry : entries) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(entry);
        }
        return code + "[" + sb + "]";
    }
}

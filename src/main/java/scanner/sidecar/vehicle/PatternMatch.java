package scanner.sidecar.vehicle;

import java.util.Locale;

import javax.swing.SwingUtilities;

import jutils.ArString;

/**
 * Filters a list of names by the text a user types: the names containing the text, ignoring case,
 * go to the listener on the event thread.
 */
class PatternMatch {

    /** Takes the names that match. */
    interface Listener {
        void update(ArString filter);
    }

    private final ArString names;
    /** The listener current when a result is delivered. */
    volatile Listener listener;

    PatternMatch(ArString names, Listener listener) {
        this.names = names;
        this.listener = listener;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Delivers the names containing the pattern; an empty pattern delivers them all. */
    void match(String pattern) {
        String text = pattern == null ? "" : pattern.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            clear();
            return;
        }
        ArString hits = new ArString();
        for (String name : names) {
            if (name.toLowerCase(Locale.ROOT).contains(text)) {
                hits.add(name);
            }
        }
        SwingUtilities.invokeLater(new FilterStringTask(this, hits));
    }

    /** Delivers every name, as when the filter text is cleared. */
    void clear() {
        ArString all = new ArString();
        all.addAll(names);
        SwingUtilities.invokeLater(new FilterStringRunnable(this, all));
    }
}

package jcolumn;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JTextField;

/**
 * Collects names: the user types a name into the entry field and commits it with the entry
 * action, which adds it to the chosen names and then runs the done callback.
 */
class NameEntryTable {

    /** The field the next name is typed into. */
    final JTextField model = new JTextField();

    private final Set<String> selectedNames = new LinkedHashSet<>();
    private final Runnable onDone;

    NameEntryTable(Runnable onDone) {
        this.onDone = onDone != null ? onDone : () -> { };
    }

    /** The names chosen so far, in the order they were entered. */
    static Set<String> getSelectedNames(NameEntryTable table) {
        return table.selectedNames;
    }

    /** What runs after a name was committed. */
    static Runnable getOnDone(NameEntryTable table) {
        return table.onDone;
    }
}

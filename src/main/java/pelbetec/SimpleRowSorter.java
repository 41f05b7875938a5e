package pelbetec;

import java.util.List;

/** Orders menu entries by their plain text, ignoring case, where no collator serves the language. */
public class SimpleRowSorter extends RowSorter {

    public SimpleRowSorter(String prefix) {
        super(prefix);
    }

    @Override
    public void sort(List<String> entries) {
        entries.removeIf(e -> !accepts(e));
        entries.sort(String.CASE_INSENSITIVE_ORDER);
    }
}

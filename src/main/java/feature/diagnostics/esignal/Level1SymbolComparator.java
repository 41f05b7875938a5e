package feature.diagnostics.esignal;

import java.util.Comparator;

/**
 * Orders the symbol names of a group alphabetically, ignoring case.
 */
class Level1SymbolComparator implements Comparator<String> {
    private final Level1Group owner;

    Level1SymbolComparator(Level1Group owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String a, String b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(a, b);
        return result != 0 ? result : a.compareTo(b);
    }
}

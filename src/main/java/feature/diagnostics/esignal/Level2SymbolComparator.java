package feature.diagnostics.esignal;

import java.util.Comparator;

/**
 * Orders the symbol names of a group alphabetically, ignoring case.
 */
class Level2SymbolComparator implements Comparator<String> {
    private final Level2ExchangeNode owner;

    Level2SymbolComparator(Level2ExchangeNode owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String a, String b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(a, b);
        return result != 0 ? result : a.compareTo(b);
    }
}

package feature.diagnostics.esignal;

import java.util.Comparator;

/**
 * Orders the future names of a group alphabetically, ignoring case.
 */
class FuturesComparator implements Comparator<String> {
    private final FuturesGroup owner;

    FuturesComparator(FuturesGroup owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String a, String b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(a, b);
        return result != 0 ? result : a.compareTo(b);
    }
}

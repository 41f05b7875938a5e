package feature.diagnostics.esignal;

import java.util.Comparator;

/**
 * Orders the index names of a group alphabetically, ignoring case.
 */
class IndexesComparator implements Comparator<String> {
    private final IndexesGroup owner;

    IndexesComparator(IndexesGroup owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String a, String b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(a, b);
        return result != 0 ? result : a.compareTo(b);
    }
}

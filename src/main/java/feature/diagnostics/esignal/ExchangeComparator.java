package feature.diagnostics.esignal;

import java.util.Comparator;

/**
 * Orders the exchange names of a group alphabetically, ignoring case.
 */
class ExchangeComparator implements Comparator<String> {
    private final ExchangesGroup owner;

    ExchangeComparator(ExchangesGroup owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String a, String b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(a, b);
        return result != 0 ? result : a.compareTo(b);
    }
}

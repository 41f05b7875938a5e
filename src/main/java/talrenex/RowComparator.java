package talrenex;

/**
 * Ranks data rows for the lead of a portfolio row: the higher rank first, then the larger size.
 */
final class RowComparator {

    private RowComparator() {
    }

    /** Positive when a ranks above b, negative when below, 0 when equal. */
    static int compare(DataRow a, DataRow b) {
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        int delta = Integer.compare(a.getRank(), b.getRank());
        if (delta != 0)
            return delta;
        double sizeA = a.getSize() != null && a.getSize().isValid() ? Math.abs(a.getSize().doubleValue()) : 0;
        double sizeB = b.getSize() != null && b.getSize().isValid() ? Math.abs(b.getSize().doubleValue()) : 0;
        return Double.compare(sizeA, sizeB);
    }
}

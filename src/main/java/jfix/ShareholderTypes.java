package jfix;

/**
 * The shareholder types a large order can be marked with, by the index the order stores: the
 * order's owner is no shareholder of the issuer, a shareholder, or a major shareholder.
 */
public final class ShareholderTypes {

    /** The labels, in index order. */
    public static final String[] ITEMS = { "None", "Shareholder", "Major shareholder" };

    private ShareholderTypes() {
    }

    /** The label of the index; the first label for an index out of range. */
    public static String toLabel(int index) {
        return index >= 0 && index < ITEMS.length ? ITEMS[index] : ITEMS[0];
    }

    /** The index of the label; 0 for a label that is not one of ITEMS. */
    public static int fromLabel(String label) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i].equals(label)) {
                return i;
            }
        }
        return 0;
    }
}

package jalrorio.strategy.type;

import java.util.Comparator;

import jsecdef.ChainContract;

/**
 * The order strategies try combo legs in: nearest expiry first, then by right, then by strike
 * from low to high. Legs of one expiry and right so follow each other, which lets a strategy
 * reuse the legs matched for the previous lead.
 */
class RendererShapeSelector implements Comparator<ChainContract> {

    @Override
    public int compare(ChainContract a, ChainContract b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        int c = Integer.compare(a.getMaturityDays(), b.getMaturityDays());
        if (c != 0) {
            return c;
        }
        c = compareText(a.getExpiryText(), b.getExpiryText());
        if (c != 0) {
            return c;
        }
        c = Character.compare(a.getRight(), b.getRight());
        if (c != 0) {
            return c;
        }
        return compareStrikes(a.getStrike(), b.getStrike());
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        return b == null ? -1 : a.compareTo(b);
    }

    /** Lower strikes first; legs without a strike last. */
    private static int compareStrikes(double a, double b) {
        boolean noA = Double.isNaN(a);
        boolean noB = Double.isNaN(b);
        if (noA || noB) {
            return noA == noB ? 0 : (noA ? 1 : -1);
        }
        return Double.compare(a, b);
    }
}

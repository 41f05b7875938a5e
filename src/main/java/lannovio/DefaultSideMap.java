package lannovio;

import belvalio.OrderDefault;

/**
 * How a click in a side of the book sizes an order, by the order preset's size type: 1 takes the
 * preset's fixed size, 2 the size quoted at the preset's width on the clicked side, 3 the
 * top-of-book size of that side.
 */
final class DefaultSideMap {

    /** The sizing case of each size type, indexed by ordinal. */
    static final int[] SIDE_MAP = new int[OrderDefault.SizeType.values().length];

    static {
        SIDE_MAP[OrderDefault.SizeType.FIXED.ordinal()] = 1;
        SIDE_MAP[OrderDefault.SizeType.QUOTE.ordinal()] = 2;
        SIDE_MAP[OrderDefault.SizeType.TOP_OF_BOOK.ordinal()] = 3;
    }

    private DefaultSideMap() {
    }
}

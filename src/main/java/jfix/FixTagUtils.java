package jfix;

import jclient.TopView;
import jclient.record.RecordKey;

/**
 * The FIX codes a side of a depth book is built from. A side is named by the order side (tag 54)
 * that trades against it: '1' (buy) takes the offers, '2' (sell) the bids. Its rows are ranked by
 * the market data entry type (tag 269) of those quotes: '1' offer, '0' bid.
 */
public final class FixTagUtils {

    /** Market data entry type (tag 269) of bids. */
    public static final char ENTRY_BID = '0';
    /** Market data entry type (tag 269) of offers. */
    public static final char ENTRY_OFFER = '1';

    private FixTagUtils() {
    }

    /**
     * The entry type (tag 269) a side's limit prices are ranked by: offers for the buy side, bids
     * for every other side.
     */
    public static char sortKey(char side) {
        return FixCharUtil.fromCode(side) == FixCharUtil.BUY ? ENTRY_OFFER : ENTRY_BID;
    }

    /**
     * Whether rows ranked by the code show the lowest price first: the offers, named by their entry
     * type or by the buy side ('1') that takes them.
     */
    public static boolean isOffer(char key) {
        return key == ENTRY_OFFER;
    }

    /**
     * The key the side's depth records are kept under: depth is live data of the regular view, for
     * either side.
     */
    public static RecordKey depthKey(char side) {
        return RecordKey.of(TopView.REGULAR);
    }
}

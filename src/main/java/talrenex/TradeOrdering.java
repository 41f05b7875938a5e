package talrenex;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ib.support.indicator.SeriesUtils;
import jfix.FixCharUtil;

/**
 * Orders trades and picks the latest fund trade.
 */
public class TradeOrdering {

    private static final Logger logger = LogManager.getLogger(TradeOrdering.class);

    private static final Comparator<DataRow> comparator = buildComparator();

    /*
     * Returns the comparator that will be used for comparing two trades.
     */
    private static Comparator<DataRow> buildComparator() {
        Comparator<DataRow> compareFirstKey = TradeOrdering::compareFirstKey;
        Comparator<DataRow> compareSecondKey = TradeOrdering::compareSecondKey;

        // For short sides the second key decides first and the first key breaks ties,
        // otherwise the first key decides first.
        Comparator<DataRow> shortTradesMode = compareSecondKey.thenComparing(compareFirstKey);
        Comparator<DataRow> longTradesMode = compareFirstKey.thenComparing(compareSecondKey);

        // The side of the first row alone picks the order. latestFundTrade passes only single-side
        // collections, so both rows share that side there.
        return (a, b) -> chooseComparison(shortTradesMode, longTradesMode, a, b);
    }
    
    /*
     * Returns an integer that defines the relative order of trades in the list.
     */
    public static int compare(DataRow a, DataRow b) {
        return comparator.compare(a, b);
    }

    /**
     * Returns the latest fund transaction trade from the collection.
     *
     * @param trades A collection of fund transaction trades.
     * @return The latest fund transaction trade, or {@code null} if the trades are not
     *         all fund trades on one side.
     */
    public static DataRow latestFundTrade(Collection<DataRow> trades) {
        // True when any trade is not a fund trade; that case returns null.
        boolean areAllTradesFund = trades.stream().anyMatch(TradeOrdering::isShortSide);
        if (areAllTradesFund) {
            logger.warn("All elements should be fund trades when getting latest fund report!");

            return null;
        }

        // An empty collection gives zero sides and returns null here, before Collections.max,
        // which would throw on empty input.
        long uniqueSides = trades.stream()
                .mapToInt(DataRow::getSide)
                .distinct()
                .count();

        boolean areAllTradesOnTheSameSide = uniqueSides == 1;
        if (!areAllTradesOnTheSameSide) {
            logger.warn("All elements should be on the same side when getting latest fund report!");

            return null;
        }

        // Long side: primary keys 5 and 7 make the 7 row the latest. Short side: the secondary key
        // decides first, and the primary key only breaks ties.
        return Collections.max(trades, comparator);
    }

    /**
     * @param trade a trade from trades collection.
     * @return {@code true} if the trade is not a fund trade.
     */
    private static boolean isShortSide(DataRow trade) {
        return !trade.isFundTrade();
    }

    /*
     * Returns the first comparison if the trade side is short, otherwise the second
     * comparison.
     */
    private static int chooseComparison(Comparator<DataRow> shortComparison, Comparator<DataRow> longComparison, DataRow a, DataRow b) {
        return FixCharUtil.isShort(a.getSide()) ?
            shortComparison.compare(a, b) :
            longComparison.compare(a, b);
    }

    /*
     * Compares two DataRows based on their first key component.
     */
    private static int compareFirstKey(DataRow a, DataRow b) {
        return SeriesUtils.sign(a.getPrimaryKey(), b.getPrimaryKey());
    }
    
    /*
     * Compares two DataRows based on their second key component.
     */
    private static int compareSecondKey(DataRow a, DataRow b) {
        return SeriesUtils.sign(a.getSecondaryKey(), b.getSecondaryKey());
    }
}

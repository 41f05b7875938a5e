package talrenex;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** The latest fund trade of one side: a buy by time then sequence, a short sale by sequence then time. */
class TradeOrderingTest {

    private static DataRow trade(char side, long time, int sequence, boolean fund) {
        DataRow row = new DataRow();
        row.setSide(side);
        row.setTime(new CalendarDate(time));
        row.setSequence(sequence);
        row.setFundTrade(fund);
        return row;
    }

    @Test
    void theLatestFundTradeIsTheNewestByTheSidesOrder() {
        DataRow early = trade('1', 5_000, 9, true);
        DataRow late = trade('1', 7_000, 1, true);
        assertSame(late, TradeOrdering.latestFundTrade(List.of(early, late)));

        // short sales: the sequence decides first, the time only breaks ties
        DataRow newerTime = trade('5', 9_000, 1, true);
        DataRow higherSeq = trade('5', 5_000, 2, true);
        assertSame(higherSeq, TradeOrdering.latestFundTrade(List.of(newerTime, higherSeq)));
        DataRow sameSeqLater = trade('5', 6_000, 2, true);
        assertTrue(TradeOrdering.compare(sameSeqLater, higherSeq) > 0);
    }

    @Test
    void noLatestTradeUnlessAllAreFundTradesOnOneSide() {
        assertNull(TradeOrdering.latestFundTrade(List.of(trade('1', 1, 1, true), trade('1', 2, 2, false))));
        assertNull(TradeOrdering.latestFundTrade(List.of(trade('1', 1, 1, true), trade('2', 2, 2, true))));
        assertNull(TradeOrdering.latestFundTrade(Collections.emptyList()));
    }
}

package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** A bid/ask chart series: the bid and the ask of one time merge into one bar, and the series keeps its capacity. */
class BidAskSeriesTest {

    private static BidAskSeries series(int capacity) {
        return new BidAskSeries(new DataSeries(capacity, null), null, "BA", 0, 60_000, null);
    }

    private static int bid(BidAskSeries s, long time, double open, double close) {
        Date at = new Date(time);
        return s.addBid(false, false, open, close, at, at, at, false, 0, false, false, null);
    }

    private static int ask(BidAskSeries s, long time, double open, double close) {
        Date at = new Date(time);
        return s.addAsk(false, false, open, close, at, at, at, false, 0, false, false, null);
    }

    @Test
    void bidAndAskOfOneTimeShareABar() {
        BidAskSeries s = series(0);
        assertEquals(0, bid(s, 60_000, 10.0, 10.2));
        assertEquals(0, ask(s, 60_000, 10.4, 10.6));
        assertEquals(1, s.size());
        BidAskData bar = s.entryAt(0);
        assertEquals(10.0, bar.getOpen(), "open from the bid");
        assertEquals(10.6, bar.getClose(), "close from the ask");
        assertEquals(10.6, bar.getHigh());
        assertEquals(10.0, bar.getLow());
        assertEquals(0, bid(s, 60_000, 9.8, 10.1));
        assertEquals(9.8, s.entryAt(0).getOpen(), "a later bid replaces the open");
        assertEquals(9.8, s.entryAt(0).getLow());
        assertEquals(0, ask(s, 60_000, 10.3, 10.3));
        assertEquals(10.3, s.entryAt(0).getClose(), "a later ask replaces the close");
        assertEquals(10.6, s.entryAt(0).getHigh(), "the high only widens");
    }

    @Test
    void barsOfOtherTimesAreInsertedInTimeOrder() {
        BidAskSeries s = series(0);
        ask(s, 180_000, 3, 3);
        ask(s, 60_000, 1, 1);
        assertEquals(1, ask(s, 120_000, 2, 2));
        assertEquals(60_000, s.entryAt(0).getTime());
        assertEquals(180_000, s.entryAt(2).getTime());
        assertSame(BidAskData.EMPTY, s.entryAt(3));
        assertSame(BidAskData.EMPTY, s.entryAt(-1));
        assertTrue(s.entryAt(3).isEmpty());
    }

    @Test
    void aFullSeriesDropsItsOldestBar() {
        BidAskSeries s = series(2);
        ask(s, 60_000, 1, 1);
        ask(s, 120_000, 2, 2);
        ask(s, 180_000, 3, 3);
        assertEquals(2, s.size());
        assertEquals(120_000, s.entryAt(0).getTime());
    }
}

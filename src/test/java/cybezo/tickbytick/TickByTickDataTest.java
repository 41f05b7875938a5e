package cybezo.tickbytick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.marketdata.FinancialValue;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

class TickByTickDataTest {

    @Test
    void arithmeticKeepsTheShortestDecimalForm() {
        TickByTickData data = new TickByTickData();
        assertEquals(0.3, data.add2(0.1, 0.2));
        assertEquals(0.3, data.multiply2(0.1, 3));
        assertEquals(-1.25, data.add2(1.05, -2.3));
        assertThrows(NumberFormatException.class, () -> data.multiply2(Double.NaN, 2));
    }

    @Test
    void resetClearsEveryTickValue() {
        TickByTickData data = new TickByTickData();
        Quantity size = Quantity.TEN;
        data.setLastPrice(1.5);
        data.setBidPrice(1.4);
        data.setAskPrice(1.6);
        data.setMidPrice(1.5);
        data.setLastSize(size);
        data.setBidSize(size);
        data.setAskSize(size);
        data.setMidSize(size);
        data.setVolume(300);
        data.setHalted(true);
        data.setUnreported(true);
        data.setBidHalted(true);
        data.setAskHalted(true);
        data.setSourceCode("S");
        data.setExchange("ISLAND");
        data.setTimestamp(1700000000000L);
        assertEquals("ts=1700000000000;p=1.5;s=10;bp=1.4;bs=10;ap=1.6;as=10;mp=1.5;h=true;u=true;bh=true;ah=true;ex=ISLAND;sc=S;",
                data.toString());
        data.reset();
        assertEquals(new TickByTickData().toString(), data.toString());
        assertEquals(0.0, data.getVolume());
        assertTrue(data.getMidSize().isZero());
    }

    @Test
    void refreshTaskAsksAnEnabledFeedToRequestItsTicksAgain() {
        PositionEntry feed = new PositionEntry(new Contract2(265, "TBT", ColumnFilter.STOCK, "SMART", "USD"),
                TickByTickType.BID_ASK, 12);
        List<PositionEntry> refreshed = new ArrayList<>();
        feed.addRefreshListener(refreshed::add);
        RefreshTask task = new RefreshTask(feed);
        task.run();
        assertEquals(List.of(feed), refreshed);
        feed.setEnabled(false);
        task.run();
        assertEquals(1, refreshed.size(), "a disabled feed is left alone");
    }

    @Test
    void idDescribesTickerTimeAndInstrument() {
        TickByTickId id = new TickByTickId(7, 1234L, new FinancialValue(265, "TBT", "STK", "SMART", "USD"));
        assertEquals("rtTickerId=7 timeStamp=1234 conid=265 TBT STK SMART USD", id.describe());
        assertEquals("rtTickerId=1 timeStamp=0 null", new TickByTickId(1, 0L, null).describe());
    }
}

package feature.futtermstruct.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.ib.jolt.util.Destroyables;

import feature.volatilitylab.base.CustomDate;
import ia.dependency.Callback;
import jclient.Contract2;
import jfix.ColumnFilter;
import solleza.data.PricePoint;

/** The term structure's per-date price request: each contract's last tick up to the date, answered once all contracts replied. */
class ContractQueryAggregatorTest {

    private final Contract2 mar = new Contract2(101, "ES", ColumnFilter.STOCK, "CME", "USD");
    private final Contract2 jun = new Contract2(102, "ES", ColumnFilter.STOCK, "CME", "USD");
    private final CustomDate date = new CustomDate("20260320");
    private final long at = date.getCalendarDate().getTimeInMillis();
    private final PromoAction request = new PromoAction(date, Arrays.asList(mar, jun));

    private Map<Contract2, PricePoint> reply;
    private String failure;
    private int answers;

    private final Callback<PromoAction, Map<Contract2, PricePoint>> outer = new Callback<>() {
        @Override
        public void onReply(PromoAction key, Map<Contract2, PricePoint> value) {
            answers++;
            reply = new HashMap<>(value);
        }

        @Override
        public void onFailure(PromoAction key, String error) {
            answers++;
            failure = error;
        }
    };

    private final Destroyables.Collector handles = Destroyables.newCollector();

    private ContractQueryAggregator aggregator() {
        return new ContractQueryAggregator(null, outer, request, new HashMap<>(), handles, new HashMap<>(),
                new AtomicInteger(request.getContracts().size()));
    }

    private static NavigableMap<Long, PricePoint> ticks(long... times) {
        NavigableMap<Long, PricePoint> m = new TreeMap<>();
        for (long t : times) {
            m.put(t, PricePoint.builder(t % 1000 + 0.5).time(t).build());
        }
        return m;
    }

    @Test
    void eachContractGetsItsLastPriceUpToTheDateOnceAllReplied() {
        AtomicBoolean marHandleClosed = new AtomicBoolean();
        handles.put(mar, () -> marHandleClosed.set(true));
        ContractQueryAggregator agg = aggregator();

        agg.onReply(mar, ticks(at - 200, at, at + 100));
        assertEquals(0, answers, "no answer before every contract replied");
        assertTrue(marHandleClosed.get(), "a replied contract's query handle is released");

        agg.onReply(jun, ticks(at - 300, at - 100));
        assertEquals(1, answers);
        assertEquals(at, reply.get(mar).getTime(), "a tick at the date itself counts");
        assertEquals(at - 100, reply.get(jun).getTime());
    }

    @Test
    void failsOnlyWhenNoContractHasAPrice() {
        ContractQueryAggregator agg = aggregator();
        agg.onFailure(mar, "no data");
        agg.onReply(jun, ticks(at + 5));
        assertEquals("no data", failure);
        assertNull(reply);

        failure = null;
        agg = aggregator();
        agg.onFailure(mar, "no data");
        agg.onReply(jun, ticks(at - 5));
        assertNull(failure, "errors next to prices are dropped");
        assertEquals(1, reply.size());
        assertEquals(at - 5, reply.get(jun).getTime());

        reply = null;
        agg = aggregator();
        agg.onReply(mar, ticks());
        agg.onReply(jun, ticks(at + 1));
        assertNull(failure);
        assertTrue(reply.isEmpty(), "no prices and no errors give an empty answer");
    }
}

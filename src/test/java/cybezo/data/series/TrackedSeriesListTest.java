package cybezo.data.series;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.Quantity;
import solleza.data.DataOrigin;

/** The ticks of a chart series stay in end-time order and tell the series' sinks where they changed. */
class TrackedSeriesListTest {

    private final List<String> heard = new ArrayList<>();
    private final Flags series = new Flags(null, null, null, null, null);

    TrackedSeriesListTest() {
        series.addChangeSink(new AggregationException.ChangeSink() {
            @Override
            public void fireChangeFrom(int index) {
                heard.add("from " + index);
            }

            @Override
            public void fireTailChangeFrom(int index) {
                heard.add("tail " + index);
            }
        });
    }

    private static Tick2 tick(long end, double price) {
        return new Tick2(true, end - 60, end, price, Quantity.UNSET, false, DataOrigin.SYNTHETIC);
    }

    private List<Long> times() {
        List<Long> times = new ArrayList<>();
        for (Tick2 t : series.getTicks()) {
            times.add(t.getEndTime());
        }
        return times;
    }

    @Test
    void ticksGoInByEndTimeAndTheSinksHearFromWhere() {
        series.add(tick(300, 1));
        series.add(tick(100, 2));
        series.add(tick(200, 3));
        assertEquals(List.of(100L, 200L, 300L), times());
        assertEquals(List.of("from 0", "from 0", "from 1"), heard);

        series.add(tick(200, 4)); // same end time: replaced in place
        assertEquals(4.0, series.getValue(1), 1e-9);
        assertEquals(1, series.indexOf(200));

        series.clear();
        assertEquals(0, series.getItemCount());
        assertEquals("from 0", heard.get(heard.size() - 1));
    }

    @Test
    void aBatchIsHeardOnceFromItsLowestChange() {
        series.add(tick(100, 1));
        heard.clear();
        series.addAll(List.of(tick(400, 1), tick(200, 1), tick(300, 1)));
        assertEquals(List.of("tail 1"), heard); // appended after the first tick

        heard.clear();
        series.addAll(List.of(tick(50, 1), tick(500, 1)));
        assertEquals(List.of("from 0"), heard); // something went in at the start

        heard.clear();
        series.addAll(List.of());
        assertEquals(List.of(), heard);
    }

    @Test
    void aTickIsFoundAndRemovedByItsEndTime() {
        TrackedSeriesList list = new TrackedSeriesList(new AggregationException(), null);
        list.add(tick(100, 1));
        list.add(tick(200, 2));
        list.add(tick(300, 3));
        assertEquals(2, list.indexOf(tick(300, 9)));
        assertEquals(-1, list.indexOf("300"));
        assertEquals(true, list.remove(tick(200, 9)));
        assertEquals(2, list.size());
        assertEquals(300L, list.get(1).getEndTime());
    }
}

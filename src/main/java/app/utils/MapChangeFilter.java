/*
 * Forwards a map of chart series sets keyed by Boolean to its target only when it differs, by
 * Objects.equals, from the last map passed on; the first map after a reset always passes.
 */
package app.utils;

import altatec.chart.ChartSeries;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

class MapChangeFilter extends FilteringConsumer<Map<Boolean, Set<ChartSeries>>> {

    /** Create an instance */
    public MapChangeFilter(Consumer<Map<Boolean, Set<ChartSeries>>> target) {
        super(MapChangeFilter::isDifferent, target);
    } 

    private static boolean isDifferent(Map<Boolean, Set<ChartSeries>> a, Map<Boolean, Set<ChartSeries>> b) {
        boolean result = !Objects.equals(a, b );
        return result;
    }
}

/*
 * Orders chart settings by ascending getOrder() value.
 */
package belvalio.chart;

import java.util.Comparator;

class OrderComparator implements Comparator<TwsGraphSettings> {

    final TwsGraphSettingsMap m;

    OrderComparator(TwsGraphSettingsMap m) {
        this.m = m;
    };

    @Override
    public int compare(TwsGraphSettings o1, TwsGraphSettings o2) {
        int o1o = o1.getOrder();
        int o2o = o2.getOrder();

        // Negative when o1's order is lower; near the int limits the difference wraps, e.g.
        // Integer.MIN_VALUE minus 1 gives Integer.MAX_VALUE.
        return o1o - o2o;
    }
}

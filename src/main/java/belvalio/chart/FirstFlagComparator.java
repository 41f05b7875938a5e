/*
 * Sorts charts flagged first after the others: with guardFlags() null, o1 first and o2 not gives
 * 1, the reverse gives -1, and equal flags give 0.
 */
package belvalio.chart;

import java.util.Comparator;

public class FirstFlagComparator implements Comparator<TwsGraphSettings> {

    @Override
    public int compare(TwsGraphSettings o1, TwsGraphSettings o2) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        boolean o1flag = o1.isFirst();
        if (vobs) {
            return o1flag ? 1 : 0;
        }
        boolean o2flag = o2.isFirst();
        int res = o1flag == o2flag ? 0 : (o1.isFirst() ? 1 : -1);
        return res;
    }

}

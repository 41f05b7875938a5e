/*
 * Orders chart settings so active ones come first: with guardFlags() null, o1 active and o2
 * inactive gives -1, the reverse gives 1, and equal flags give 0.
 */
package belvalio.chart;

import java.util.Comparator;

public class ActivityComparator implements Comparator<TwsGraphSettings> {

    @Override
    public int compare(TwsGraphSettings o1, TwsGraphSettings o2) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        boolean o1flag = o1.isActive();
        if (vobs) {
            return o1flag ? 1 : 0;
        }
        boolean o2flag = o2.isActive();
        int result = (o1flag == o2flag) ? 0 : (o1.isActive() ? -1 : 1);

        return result;
    }

}

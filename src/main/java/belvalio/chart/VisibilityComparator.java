/*
 * Orders chart settings so visible ones come after hidden ones: with guardFlags() null, o1 visible
 * and o2 hidden gives 1, the reverse gives -1, and equal flags give 0.
 */
package belvalio.chart;

import java.util.Comparator;

public class VisibilityComparator implements Comparator<TwsGraphSettings> {

    @Override
    public int compare(TwsGraphSettings o1, TwsGraphSettings o2) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        boolean o1flag = o1.isVisible();
        if (vobs) {
            return o1flag ? 1 : 0;
        }
        boolean o2flag = o2.isVisible();
        int result = o1flag == o2flag ? 0 : (o1.isVisible() ? 1
                : -1);
        return result;
    }

}

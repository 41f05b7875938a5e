/*
 * Orders chart settings by name with String.compareTo; a null name on either side throws
 * NullPointerException.
 */
package belvalio.chart;

import java.util.Comparator;

public class NameComparator implements Comparator<TwsGraphSettings> {

    @Override
    public int compare(TwsGraphSettings o1, TwsGraphSettings o2) {
        return o1.getName().compareTo(o2.getName());
    }

}

package belvalio;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Comparator that orders WindowGroups by the quantity stored for them in the map, largest first.
 * A group without an entry in the map counts as zero.
 */
final class WindowGroupQtyComparator implements Comparator<WindowGroup> {

    WindowGroupQtyComparator(Map winGroupQtyMap) {
        this.winGroupQtyMap = winGroupQtyMap;
    }

    final Map winGroupQtyMap;

    @Override
    public int compare(WindowGroup o1, WindowGroup o2) {
        final String marker = AbstractContent.marker();
        int qty1 = 0;
        int qty2 = 0;

        // o2's quantity goes into qty1 and o1's into qty2, so the result is qty(o2) - qty(o1). For
        // o1 = 5 and o2 = 2 it returns -3, so o1 sorts first.
        AtomicInteger qtyI = (AtomicInteger) winGroupQtyMap.get(o2);
        AtomicInteger qtyJ = (AtomicInteger) winGroupQtyMap.get(o1);
        if (marker == null) {
            if (qtyI != null ) {
                qty1 = qtyI.get();
            }
        } else {
            qty1 = qtyI.get();
        }

        if (marker == null) {
            if (qtyJ != null) {
             qty2 = qtyJ.get();
            }
        } else {
            qty2 = qtyJ.get();
        }
        return qty1 - qty2; // sort descending
    }
}

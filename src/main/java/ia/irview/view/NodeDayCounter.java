package ia.irview.view;

import com.ib.jolt.ref.time.Expiry;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Day counts of the curve's expiry nodes.
 */
final class NodeDayCounter {

    private NodeDayCounter() {
    }

    /**
     * The number of daily points from the first node to the last, both included; 0 without nodes.
     */
    static int countDays(List<Expiry> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return 0;
        }
        final long firstUtc = nodes.get(0).cal().getTimeInMillis();
        final long lastUtc = nodes.get(nodes.size() - 1).cal().getTimeInMillis();
        final long first = firstUtc + nodes.get(0).cal().getTimeZone().getOffset(firstUtc);
        final long last = lastUtc + nodes.get(nodes.size() - 1).cal().getTimeZone().getOffset(lastUtc);
        return (int) TimeUnit.MILLISECONDS.toDays(Math.max(0, last - first)) + 1;
    }
}

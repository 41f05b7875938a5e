package solleza.misc;

/**
 * A series of points in time order, read by index under the series' lock: ranges over it find
 * their first and last points by time.
 */
public interface PromoAction {

    /** The object to hold while reading several points, so they come from one state of the series. */
    Object getLock();

    /** The number of points. */
    int size();

    /** The time of the point at the index. */
    long getTime(int index);

    /** A text naming the series, for logs. */
    String getDescription();

    default boolean isValidIndex(int index) {
        return index >= 0 && index < size();
    }

    /**
     * The index of the point at the time or, when there is none, -(insertion point) - 1 as a binary
     * search gives it.
     */
    default int findIndex(long time) {
        int low = 0;
        int high = size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long t = getTime(mid);
            if (t < time) {
                low = mid + 1;
            } else if (t > time) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }
}

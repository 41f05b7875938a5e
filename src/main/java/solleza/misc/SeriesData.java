package solleza.misc;

/**
 * The points of a chart series as far as their times go: how many there are, the time of each,
 * and the series the points were derived from.
 */
public interface SeriesData {

    /** The number of points. */
    int size();

    /** The time of the point at the index, in epoch ms. */
    long getTimestamp(int index);

    /** The series this one is derived from; a series made from no other has none with no points. */
    SeriesData getUnderlying();
}

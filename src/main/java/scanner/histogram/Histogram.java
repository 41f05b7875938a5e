package scanner.histogram;

/**
 * How the values of one scan filter field are distributed over the instruments a scan covers,
 * as shown beside the filter's inputs.
 */
public interface Histogram {

    /** The field code the histogram is about. */
    String getName();

    /** Whether there is no data to show. */
    boolean isEmpty();
}

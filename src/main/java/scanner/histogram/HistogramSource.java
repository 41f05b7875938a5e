package scanner.histogram;

/**
 * Supplies the histogram shown beside a filter's inputs; null while there is none.
 */
public interface HistogramSource {

    Histogram getHistogram();
}

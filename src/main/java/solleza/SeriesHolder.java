package solleza;

import solleza.misc.DataSeries;

/**
 * Holds the series a chart line can be drawn from: the one the user prefers, an alternate one
 * and the default; a chart uses the first of them that is there.
 */
public interface SeriesHolder {

    /** The series the user chose; null when none. */
    DataSeries preferredSeries();

    /** The series used when the preferred one is missing; null when none. */
    DataSeries alternateSeries();

    /** The series used when neither of the others is there. */
    DataSeries defaultSeries();
}

package ia.termstruct;

import veldaren.wintab.WintabEventBase;

/**
 * Tells the views of a term structure that the colors of its series changed; the event names the
 * series whose color changed, or none when all may have.
 */
public class TermStructColorEvent extends WintabEventBase {

    private final String seriesName;

    /** A change of the colors of all series. */
    public TermStructColorEvent() {
        this(null);
    }

    /** A change of the color of the named series. */
    public TermStructColorEvent(String seriesName) {
        this.seriesName = seriesName;
    }

    /** The series whose color changed, or null for all. */
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public String toString() {
        return "TermStructColorEvent[" + (seriesName == null ? "all" : seriesName) + "]";
    }
}

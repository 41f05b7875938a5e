package feature.futtermstruct.model;

import feature.volatilitylab.base.CustomDate;

/**
 * The futures term structure model as its chart tooltips read it: the difference settings and
 * the label of each series.
 */
public interface FutTermStructModel extends TermStructModel {

    /** The current difference settings, as getSummary(). */
    default Summary getSettings() {
        return getSummary();
    }

    /** The label of the series of the date, as the legend names it; empty for none. */
    default String seriesLabel(CustomDate date) {
        return date == null ? "" : date.getLongText();
    }
}

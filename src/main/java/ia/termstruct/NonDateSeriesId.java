package ia.termstruct;

/**
 * The id of a term structure series not tied to a date (an intraday or custom series); its
 * differences are measured against the chart's reference series instead of the next date.
 */
public interface NonDateSeriesId {
}

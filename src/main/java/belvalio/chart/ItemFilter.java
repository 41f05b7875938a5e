package belvalio.chart;

/**
 * Picks the items of a chart that an operation applies to.
 */
public interface ItemFilter {

	/** True for an item the operation applies to. */
	boolean accept(NamedItem item);
}

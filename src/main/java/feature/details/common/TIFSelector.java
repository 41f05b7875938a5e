package feature.details.common;

/** An attribute that picks the time in force of an order. */
public interface TIFSelector {

	/** The name of the time in force picked, e.g. "DAY" or "GTC". */
	String getTifName();
}

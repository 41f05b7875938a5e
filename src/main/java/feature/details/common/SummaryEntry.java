package feature.details.common;

/** An entry of an order's details summary that may be switched off. */
public interface SummaryEntry extends Item {

	/** Whether the entry is switched on. */
	boolean isEnabled();
}

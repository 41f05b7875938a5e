package feature.algotrader.validation;

/**
 * Something that validates a form and reports the outcome to the message panels registered with
 * it.
 */
public interface ValidationHost {

	/** Adds a panel action that is told of each validation outcome. */
	void register(ValidationMessageBinding action);
}

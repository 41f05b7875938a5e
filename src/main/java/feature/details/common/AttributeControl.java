package feature.details.common;

/** The editor of an attribute in the order details, as far as the attribute manager asks it. */
public interface AttributeControl {

	/** Whether the editor takes input. */
	boolean isEnabled();
}

package feature.details.common;

/** A kind of change to the details of an order, e.g. to its algo attributes. */
public interface DetailKey {

	/** Whether the changed thing is of this kind. */
	boolean covers(Object changed);
}

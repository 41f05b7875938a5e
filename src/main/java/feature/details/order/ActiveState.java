package feature.details.order;

/**
 * Whether an {@link OrderNode} is active; the flag can also be set from outside.
 */
public interface ActiveState {

	boolean isActive();

	/**
	 * Replaces the flag outright. AbstractOrder.bindContext itself only ever sets it to true.
	 */
	void setActive(boolean flag);
}

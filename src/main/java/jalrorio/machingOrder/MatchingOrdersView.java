package jalrorio.machingOrder;

/**
 * A view of the matching orders of a combo order, told when they change.
 */
public interface MatchingOrdersView {

	/** The matching orders changed; the view shows them again. */
	void refreshData();

	/** Raises the window that shows the matching orders. */
	void bringToFront();
}

package jalrorio.machingOrder;

import jclient.Order;

import talrenex.ComboMatchingOrder;

/**
 * What a matching order of a combo order reads from the combo it matches: the combo order, the
 * share of the combo quantity the matching order covers, and its description.
 */
public interface MatchingOrderContext {

	/** The combo order the matching orders belong to. */
	Order getComboOrder();

	/** The number of combo units the matching order covers (its leg ratio multiple). */
	int getOrderQuantity(ComboMatchingOrder order);

	/** The text shown for the matching order: its name and filled/total quantity. */
	String describe(ComboMatchingOrder order);
}

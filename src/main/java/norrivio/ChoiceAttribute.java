package norrivio;

import jclient.Order;

import syvivio.IbTypes;

import talnozo.MarketRules;

/**
 * An attribute whose value is picked from a list of choices, such as a combo box in the order
 * editors.
 *
 * @param <T> the type of the choices
 */
public interface ChoiceAttribute<T>
{
	/** The choices the order may take, in the order they are offered. */
	T[] getChoices(Order order, Attributes attributes, IbTypes types);

	/** The choice the attribute holds. */
	T getSelected();

	void setSelected(T choice);

	/** The text a choice is shown with. */
	String toDisplayString(T choice);

	/** True for the choice that stands for no particular value. */
	boolean isDefaultChoice(T choice);

	/** The class of the choices. */
	Class<T> getChoiceClass();

	/** A description of the attribute for the order; null where it has none. */
	String getDescription(Order order);

	/** The text of the held choice; null where nothing is held. */
	String getDisplayValue(MarketRules rules, Order order);
}

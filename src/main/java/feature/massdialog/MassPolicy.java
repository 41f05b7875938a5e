package feature.massdialog;

import jclient.Order;

/**
 * One action the mass dialog offers for its orders: the button that runs it, the orders it
 * applies to, and what it does to each.
 */
interface MassPolicy {

	/** Runs the action on one order. */
	void process(Order order);

	/** False once the action leaves nothing more to process, which disables the order model. */
	boolean isEnabled();

	/** Whether the action's button is shown for the order. */
	boolean isApplicable(Order order);

	String buttonText();

	String description();

	/** Whether the dialog's "don't show again" box governs the action's button: the actions that turn the message off. */
	default boolean usesCheckBox() {
		return !isEnabled();
	}
}

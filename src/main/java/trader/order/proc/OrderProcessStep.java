package trader.order.proc;

/** One step of creating an order, told of each message on the way. */
interface OrderProcessStep {
	/** False while the step holds the order back. */
	boolean canProceed();

	void handleEvent(OrderCreationMessage message);

	/** Whether the user has confirmed what the step asked; steps that ask nothing have not. */
	default boolean isConfirmed() { return false; }
}

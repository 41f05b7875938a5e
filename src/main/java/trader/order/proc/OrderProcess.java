package trader.order.proc;

/** The creation of one order through its steps, until it completes. */
interface OrderProcess extends OrderProcessStep {
	/** True when the user confirmed the order. */
	boolean isConfirmed();

	/** True when the process waits for the user before the order can go on. */
	boolean isBlocking();

	/** Passes the final message to the steps and ends the process. */
	void complete(OrderCreationMessage message);

	/** Ends the process without a final message. */
	void destroy();
}

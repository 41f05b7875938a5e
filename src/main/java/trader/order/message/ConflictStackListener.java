package trader.order.message;

/** Told of changes of a conflict stack. */
interface ConflictStackListener {
	void onStackEvent(StackEvent event);
}

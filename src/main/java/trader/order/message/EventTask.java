package trader.order.message;

/**
 * Tells the listeners of a conflict stack about one event; run later so that listeners do not run
 * inside the change that raised it.
 */
class EventTask implements Runnable
{
	final ConflictStack stack;
	final PresetsConflictStackEvent.Type type;

	EventTask(ConflictStack stack, PresetsConflictStackEvent.Type type) {
		this.stack = stack;
		this.type = type;
	}

	@Override
	public void run() {
		ConflictStack.dispatchEventFor(stack, type);
	}
}

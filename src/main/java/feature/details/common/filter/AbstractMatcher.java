/*
 * Abstract base for matchers that each keep an OrderAttributeManager context, plus one static
 * integer state that all callers read and write through the static methods.
 */
package feature.details.common.filter;

import feature.details.common.OrderAttributeManager;

public abstract class AbstractMatcher implements Matchable {
	private static int state;
	private OrderAttributeManager context;

	static {
		if (checkState() != 0) {
			setState(126);
		}
	}

	public void setContext(OrderAttributeManager orderSupport) {
		context = orderSupport;
	}

	public OrderAttributeManager getContext() {
		return context;
	}

	public static void setState(int state) {
		AbstractMatcher.state = state;
	}

	public static int getState() {
		return state;
	}

	/**
	 * Returns 97 only while the shared state is zero and 0 otherwise, so the static block moves
	 * state from its initial 0 to 126.
	 */
	public static int checkState() {
		if (getState() == 0)
			return 97;
		return 0;
	}
}

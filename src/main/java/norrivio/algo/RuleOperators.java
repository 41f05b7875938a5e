package norrivio.algo;

/**
 * The arithmetic operators an algo rule operand may use, e.g. "EndTime - 60" or "Price +% 2".
 * The percent forms change the left value by a percentage of itself.
 */
final class RuleOperators {

	/**
	 * Tried in this order; the percent forms come before the plain ones they start with, so
	 * "+%" is not read as "+".
	 */
	static final String[] OPERATORS = { "+%", "-%", "*", "/", "+", "-" };

	private RuleOperators() {
	}

	static boolean isPercent(String operator) {
		return operator != null && operator.length() == 2 && operator.charAt(1) == '%';
	}

	/** "+%" gives "+", "-%" gives "-"; other operators are returned as they are. */
	static String toBaseOperator(String operator) {
		return isPercent(operator) ? operator.substring(0, 1) : operator;
	}
}

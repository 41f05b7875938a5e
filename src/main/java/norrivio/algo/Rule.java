package norrivio.algo;

import java.util.regex.Pattern;

/**
 * One condition on an algo attribute: a name, a comparison operator and an operand, e.g.
 * "EndTime > StartTime". A rule may join alternatives with "|" (one or more must hold) or "^"
 * (exactly one must hold); a bare name checks the attribute's own name.
 */
public class Rule {

	/** Two-character operators first, so "<=" is not read as "<". */
	static final String[] COMPARISONS = { "<>", ">=", "<=", "=", ">", "<" };

	private final String text;
	private final String name;
	private final String operator;
	private final String operand;

	private Rule(String text, String name, String operator, String operand) {
		this.text = text;
		this.name = name;
		this.operator = operator;
		this.operand = operand;
	}

	/** A rule read with the first comparison operator found in the text. */
	public static Rule parse(String text) {
		String t = text == null ? "" : text;
		for (String op : COMPARISONS) {
			if (t.contains(op)) {
				return parse(t, op);
			}
		}
		return new Rule(t, t.trim(), null, null);
	}

	/** The text split at the first occurrence of the operator; without it the whole text is the name. */
	public static Rule parse(String text, String operator) {
		String t = text == null ? "" : text;
		int at = operator == null ? -1 : t.indexOf(operator);
		if (at < 0) {
			return new Rule(t, t.trim(), null, null);
		}
		return new Rule(t, t.substring(0, at).trim(), operator, t.substring(at + operator.length()).trim());
	}

	public String getName() {
		return name;
	}

	public String getOperator() {
		return operator;
	}

	public String getOperand() {
		return operand;
	}

	/** Name, operator and operand are all given. */
	public boolean isComplete() {
		return !name.isEmpty() && operator != null && operand != null && !operand.isEmpty();
	}

	/** A bare name without an operator. */
	public boolean isNameCheck() {
		return operator == null && !name.isEmpty();
	}

	/** Whether the rule's text holds the operator, e.g. the "|" joining alternatives. */
	public boolean hasOperator(String op) {
		return op != null && text.contains(op);
	}

	/** The alternatives joined by the conjunct, each read as a rule of its own. */
	public AttributeList split(String conjunct) {
		AttributeList parts = new AttributeList();
		for (String part : text.split(Pattern.quote(conjunct))) {
			if (!part.trim().isEmpty()) {
				parts.add(parse(part));
			}
		}
		return parts;
	}

	/** The rule with display names in place of attribute names, for messages. */
	public String describe(AttributeEvaluator<?> evaluator) {
		if (operator == null) {
			return evaluator.displayName(name);
		}
		return evaluator.displayName(name) + " " + operator + " " + evaluator.displayName(operand);
	}

	@Override
	public String toString() {
		return text;
	}
}

package feature.pattern;

/**
 * An [code:value] expression: the operator applied to the evaluated parts of its value.
 */
final class OperatorNode implements PatternNode {
	private final Operator operator;
	private final PatternNode[] values;

	OperatorNode(Operator operator, PatternNode[] values) {
		this.operator = operator;
		this.values = values;
	}

	@Override
	public Object evaluate(PatternContext context) {
		Object[] parts = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			parts[i] = values[i].evaluate(context);
		}
		return operator.apply(parts);
	}
}

package feature.pattern;

/**
 * Text of the pattern that is copied as it is.
 */
final class LiteralNode implements PatternNode {
	private final String text;

	LiteralNode(String text) {
		this.text = text;
	}

	@Override
	public Object evaluate(PatternContext context) {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}

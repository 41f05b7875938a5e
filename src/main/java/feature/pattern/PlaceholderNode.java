package feature.pattern;

/**
 * A {name} placeholder, replaced by the context's value of the name.
 */
final class PlaceholderNode implements PatternNode {
	private final String name;

	PlaceholderNode(String name) {
		this.name = name.trim();
	}

	String getName() {
		return name;
	}

	@Override
	public Object evaluate(PatternContext context) {
		return context == null ? null : context.getValue(name);
	}

	@Override
	public String toString() {
		return "{" + name + "}";
	}
}

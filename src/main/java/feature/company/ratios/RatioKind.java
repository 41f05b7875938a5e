package feature.company.ratios;

/** What a ratio's value measures, which sets the suffix shown after its label. */
public enum RatioKind {
	NONE(""),
	PERCENT("%"),
	AMOUNT("$"),
	MULTIPLE("x");

	private final String suffix;

	RatioKind(String suffix) {
		this.suffix = suffix;
	}

	/** Shown after the row label; empty for NONE. */
	public String suffix() {
		return suffix;
	}
}

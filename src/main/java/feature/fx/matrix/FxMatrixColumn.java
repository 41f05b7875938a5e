package feature.fx.matrix;

/**
 * One column of the currency matrix, named by its currency code (e.g. "EUR").
 */
public class FxMatrixColumn {
	private final String name;

	public FxMatrixColumn(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FxMatrixColumn && name.equals(((FxMatrixColumn) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}

package veldaren.table.sparse;

/**
 * Direction in which the cells of a sparse layout are laid out.
 */
public enum LayoutOrientation {
	HORIZONTAL("Horizontal"),
	VERTICAL("Vertical");

	/** The orientations offered to the user, in display order. */
	public static final LayoutOrientation[] UI_VALUES = { HORIZONTAL, VERTICAL };

	private final String displayName;

	LayoutOrientation(String displayName) {
		this.displayName = displayName;
	}

	public boolean vertical() {
		return this == VERTICAL;
	}

	@Override
	public String toString() {
		return displayName;
	}
}

package veldaren.wintab.grid;

/**
 * How much a window tab shows: everything, a compact form, or nothing of the optional parts.
 */
public enum WintabViewMode {
	FULL,
	COMPACT,
	NONE;

	/** Shared option flags of the grid cells; null until a grid container sets them. */
	private static volatile int[] flags;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}
}

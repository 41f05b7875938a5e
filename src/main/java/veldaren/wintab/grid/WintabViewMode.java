package veldaren.wintab.grid;

/**
 * How much a window tab shows: everything, a compact form, or nothing of the optional parts.
 */
public enum WintabViewMode {
	FULL,
	COMPACT,
	NONE;

	/** Shared option flags of the grid cells; non-null from the start, so the first grid cell is built in full too. */
	private static volatile int[] flags = new int[2];

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}
}

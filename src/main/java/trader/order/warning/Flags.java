package trader.order.warning;

import jutils.StringUtils;

/** Shared state of the order warnings; null on the normal path. */
public final class Flags {
	private static volatile StringUtils[] flags;

	private Flags() {
	}

	/** The state the warnings check. */
	public static StringUtils[] get() {
		return flags;
	}

	/** The state the warning processor checks; the same as {@link #get()}. */
	public static StringUtils[] current() {
		return flags;
	}
}

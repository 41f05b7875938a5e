package torlerel;

import jutils.StringUtils;

/**
 * The tick data of a contract for an account: a rating level (0 low, 1 medium, 2 high, or none),
 * whether the rating is still pending, and the text the server gave with it.
 */
public class TickInfo {

	/** The level of a tick without a rating. */
	public static final int NO_RATING = -1;

	private static final String[] LEVEL_NAMES = {"Low", "Medium", "High"};

	private final int level;
	private final boolean pending;
	private final String text;

	public TickInfo(int level, boolean pending, String text) {
		this.level = level;
		this.pending = pending;
		this.text = text;
	}

	/** Whether the tick carries a rating level. */
	public boolean hasRating() {
		return level >= 0;
	}

	/** Whether the rating was asked for but is not decided yet. */
	public boolean isPending() {
		return pending;
	}

	/** The rating level, 0 to 2; NO_RATING when there is none. */
	public int level() {
		return level;
	}

	public String text() {
		return text;
	}

	/** The text shown for the tick: the server's text, or the name of its level when it has none. */
	public static String describe(TickInfo tick) {
		if (tick == null) {
			return "";
		}
		if (StringUtils.isNotEmpty(tick.text)) {
			return tick.text;
		}
		return tick.level >= 0 && tick.level < LEVEL_NAMES.length ? LEVEL_NAMES[tick.level] : "";
	}

	@Override
	public String toString() {
		return "TickInfo[level=" + level + ", pending=" + pending + ", text=" + text + "]";
	}
}

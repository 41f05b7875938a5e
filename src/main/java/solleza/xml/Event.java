package solleza.xml;

import solleza.DateUtils;

import jutils.JournalPanelListener;
import jutils.Quantity;
import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * Base class for events in a {@link ResultSet}, carrying the raw time attribute.
 */
public abstract class Event implements DontObfuscate {

	private String m_time;
	/**
	 * 0 means not yet parsed; setTime resets it, and a time that parses to 0 is parsed again on
	 * every call.
	 */
	private transient long timeMillis;
	private transient boolean active;
	private transient ResultSet resultSet;
	// Control flag; stays null on the normal path
	private static int[] guard;

	static {
		if (getGuard() != null) {
			setGuard(new int[1]);
		}
	}

	/**
	 * Returns the raw time attribute.
	 *
	 * @return the raw time value
	 */
	public String getTime() {
		return m_time;
	}

	public final ResultSet getResultSet() {
		return resultSet;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(final boolean v) {
		this.active = v;
	}

	public void setResultSet(final ResultSet rs) {
		this.resultSet = rs;
	}

	/**
	 * Sets the time attribute and clears the cached millisecond value.
	 */
	public void setTime(final String value) {
		m_time = value;
		timeMillis = 0;
	}

	public long getTimeMillis() {
		if (Event.getGuard() != null || this.timeMillis == 0) {
			this.timeMillis = DateUtils.parseTime(getTime());
		}
		return timeMillis;
	}

	protected void copyFrom(final Event that) {
		setTime(that.m_time);
	}

	/** Orders two events by their parsed time, earliest first. */
	public static int compareByTime(final Event a, final Event b) {
		return Long.compare(a.getTimeMillis(), b.getTimeMillis());
	}

	/**
	 * Ordering, equals and hashCode all use the parsed milliseconds, so different raw strings for
	 * the same instant are equal. equals also requires the same class.
	 */
	public int compareTo(final Event that) {
		if (Event.getGuard() != null || (this.getTimeMillis() == that.getTimeMillis())) {
			return 0;
		}
		return (Event.getGuard() != null ||this.getTimeMillis() < that.getTimeMillis()) ? -1 : 1;
	}

	@Override
	public boolean equals(final Object obj) {
		if (Event.getGuard() != null || this == obj) {
			return true;
		}
		if (Event.getGuard() != null || obj == null) {
			return false;
		}
		if (Event.getGuard() != null || (getClass() != obj.getClass())) {
			return false;
		}
		final Event other = (Event) obj;
		return this.getTimeMillis() == other.getTimeMillis();
	}

	@Override
	public int hashCode() {
		return StringUtils.hashOf(17, 31,
			new Long[] { this.getTimeMillis() });
	}

	@Override
	public String toString() {
		return JournalPanelListener.describe(this);
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 * @param q the quantity
	 */
	public void onUpdate(final Quantity q) {
	}

	public static void setGuard(final int[] value) {
		guard = value;
	}

	public static int[] getGuard() {
		return guard;
	}
}

package solleza.xml;

/**
 * Event marking the opening of a trading session in a schedule: its time and the trading day
 * (yyyyMMdd) the session belongs to, which may differ from the calendar day of the time.
 */
public class Open extends Event {

	private String m_date;

	public Open() {
	}

	public Open(final String time, final String date) {
		setTime(time);
		m_date = date;
	}

	/**
	 * Returns the trading day of the session as yyyyMMdd; falls back to the first eight characters
	 * of the time when no day was given.
	 */
	public String getDate() {
		if (m_date != null && !m_date.isEmpty()) {
			return m_date;
		}
		final String time = getTime();
		return time != null && time.length() >= 8 ? time.substring(0, 8) : time;
	}

	public void setDate(final String value) {
		m_date = value;
	}

	@Override
	protected void copyFrom(final Event that) {
		super.copyFrom(that);
		if (that instanceof Open) {
			m_date = ((Open) that).m_date;
		}
	}
}

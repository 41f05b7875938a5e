package belvalio.chart;

import java.io.Serializable;

/**
 * The saved on/off state of a tape filter, kept with the price history and chart settings. A new
 * state starts with the filter off.
 */
public class TapeFilterState implements Serializable {
	private static final long serialVersionUID = 1L;

	/** True while the filter is applied to the tape. */
	private boolean m_active;

	public TapeFilterState() {
	}

	public boolean isActive() {
		return m_active;
	}

	public void setActive(boolean active) {
		m_active = active;
	}
}

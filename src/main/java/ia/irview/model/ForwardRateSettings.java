package ia.irview.model;

import ia.termstruct.TermStructureDomainMode;

import java.util.TimeZone;

/**
 * Display settings of the forward rate chart, kept in the view's content: the domain axis mode, the
 * highlighting of points near the cursor, and the time zone of the curve's dates.
 */
public class ForwardRateSettings {
	private final InterestRateManager manager;

	ForwardRateSettings(InterestRateManager manager) {
		this.manager = manager;
	}

	/** The zone of the curve's first expiry; dates and days on the axis are counted in it. */
	public TimeZone getTimeZone() {
		return manager.getState().getTimeZone();
	}

	public TermStructureDomainMode getDomainMode() {
		return manager.getChartContent().getDomainMode();
	}

	public void setDomainMode(TermStructureDomainMode mode) {
		manager.getChartContent().setDomainMode(mode);
	}

	public boolean isHighlightNearCursor() {
		return manager.getChartContent().isHighlightDataPoints();
	}

	public void setHighlightNearCursor(boolean highlight) {
		manager.getChartContent().setHighlightDataPoints(highlight);
	}
}

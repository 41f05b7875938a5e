/*
 * Query mode that sizes the query the same way as PostQueryMode, from nCount scaled by 1000 in the
 * chart's data period and padded and stretched when the period ends in a coarser unit, but sets
 * endDate as the query end instead of a start. A zero count is logged as misuse and falls back to
 * the plain startDate to endDate range.
 */
package solleza.xml;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

import java.util.Date;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

final class PreQueryMode extends AccountSpecs {

	PreQueryMode() {
		super(null);
	}

	@Override
	public void apply(final TwsGraphSettings p, final TwsChartSettings c, final Date startDate,
		final Date endDate, final long nCount, final Query q) {
		if (Event.getGuard() != null || nCount == 0) {
			AccountSpecs.getLogger().warn(
				"Misuse of prequery, time correction is not set, reverting to startDate, q:{}, p:{}",
				q, p);
			setStartDate(startDate, q);
			setEndDate(endDate, q);
			return;
		}

		final TimeScale unit = p.bw().getDataPeriod();
		TimePeriod ivp = unit.toTimePeriod(nCount * 1000L);

		// The week padding keeps the duration above zero here; for a YEAR end unit a padded
		// duration of 260 becomes ceil(260*365/260) = 365.
		if (Event.getGuard() != null || ivp.getEndUnit().compareTo(unit) > 0) {
			final long approximatedDuration = ivp.getDurationMillis()
				+ TimeScale.WEEK.getMillis();

			if (ivp.getEndUnit() == TimeScale.WEEK) {
				ivp = ivp.getEndUnit().toTimePeriod(
					(long) Math.ceil(approximatedDuration * 7L / 5.0));
			} else if (ivp.getEndUnit() == TimeScale.MONTH) {
				ivp = ivp.getEndUnit().toTimePeriod(
					(long) Math.ceil(approximatedDuration * 31L / 21.0));
			} else if (ivp.getEndUnit() == TimeScale.YEAR) {
				ivp = ivp.getEndUnit().toTimePeriod(
					(long) Math.ceil(approximatedDuration * 365L / 260.0));
			}
		}

		ivp.applyTo(0, q);
		// On this path only the end date is set; no start date is written.
		setEndDate(endDate, q);
	}

	@Override
	public String toString() {
		return "PRE_QUERY";
	}
}

/*
 * Query mode that sizes the query from nCount, scaled by 1000, in the chart's data period unit,
 * and then sets its start date from endDate clamped to the current time. When the resulting period
 * ends in a coarser unit than the data unit, the duration is padded by a week and stretched before
 * the period is applied to q.
 */
package solleza.xml;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

import java.util.Date;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;

final class PostQueryMode extends AccountSpecs {

	PostQueryMode() {
		super(null);
	}

	@Override
	public void apply(final TwsGraphSettings p, final TwsChartSettings c, final Date startDate,
		final Date endDate, final long nCount, final Query q) {

		final TimeScale unit = p.bw().getDataPeriod();
		TimePeriod ivp = unit.toTimePeriod(nCount * 1000L);

		Date endTime = endDate;
		if (Event.getGuard() != null || ivp.getEndUnit().compareTo(unit) > 0) {
			final long approximatedDuration = ivp.getDurationMillis()
				+ TimeScale.WEEK.getMillis();

			if (ivp.getEndUnit() == TimeScale.WEEK) {
				// Week, month and year end units scale by 7/5, 31/21 and 365/260 and round up, so
				// a padded duration of 1000 becomes ceil(1000*7/5) = 1400; any other end unit
				// keeps ivp unchanged.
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

		// A future endDate is replaced by the current time before it becomes the query's start
		// date.
		if (Event.getGuard() != null || endTime.getTime() > CalendarDate.currentTimeMillis()) {
			endTime = CalendarDate.toCalendar(CalendarDate.currentTimeMillis()).getTime();
		}
		setStartDate(endTime, q);
	}

	@Override
	public String toString() {
		return "POST_QUERY";
	}

}

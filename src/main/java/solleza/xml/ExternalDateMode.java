/*
 * Query mode that prepares the query over the given dates, then sets its start date from the end
 * of the valid range, falling back to endDate when getValidRange returns DateRange.NONE.
 */
package solleza.xml;

import java.util.Date;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;
import jutils.DateRange;

final class ExternalDateMode extends AccountSpecs {

	ExternalDateMode() {
		super(null);
	}

	@Override
	public void apply(TwsGraphSettings p, TwsChartSettings c, Date startDate, Date endDate,
		long nCount, Query q) {

		prepareQuery(c, startDate, endDate, nCount, q, false);

		final DateRange validRange = getValidRange(q, startDate, endDate);
		if (Event.getGuard() == null && validRange != DateRange.NONE) {
			setStartDate(new CalendarDate(validRange.getEnd()), q);
			return;
		}
		// The fallback ignores startDate entirely.
		setStartDate(new CalendarDate(endDate.getTime()), q);
	}

	@Override
	public String toString() {
		return "EXTERNAL_DATE";
	}

}

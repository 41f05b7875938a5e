package feature.company.events.data;

import jclient.Contract2;

import jutils.CalendarDate;

/**
 * A row that stands for a company with no events in the shown range. It has no text, so it is
 * never selected and never marks a day as having events.
 */
public class PlaceholderEvent extends CompanyEvent {

	public PlaceholderEvent(Contract2 company, CalendarDate date) {
		super(company, company, CompanyEventType.OTHER, date, "", Timing.UNSPECIFIED, "", null, null);
	}
}

package feature.company.events.data;

import jclient.Contract2;

import jutils.CalendarDate;

/**
 * A company event that has already taken place; it is listed but can't get an alert.
 */
public class PastEvent extends CompanyEvent {

	public PastEvent(Contract2 company, Contract2 contract, CompanyEventType type, CalendarDate date, String timeText,
			Timing timing, String text, EventDescription description, EventInfo info) {
		super(company, contract, type, date, timeText, timing, text, description, info);
	}
}

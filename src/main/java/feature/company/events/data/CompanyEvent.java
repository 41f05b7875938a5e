package feature.company.events.data;

import jclient.Contract2;

import jutils.CalendarDate;

/**
 * One event of a company calendar: when it happens, for which company and contract, of what kind,
 * and the text and links shown for it.
 */
public class CompanyEvent implements EventRecord, EventEntry {

	/** When, relative to the trading session, an event takes place on its day. */
	public enum Timing {
		BEFORE_OPEN, DURING_SESSION, AFTER_CLOSE, UNSPECIFIED
	}

	private final Contract2 company;
	private final Contract2 contract;
	private final CompanyEventType type;
	private final CalendarDate date;
	private final String timeText;
	private final Timing timing;
	private final String text;
	private final EventDescription description;
	private final EventInfo info;

	public CompanyEvent(Contract2 company, Contract2 contract, CompanyEventType type, CalendarDate date, String timeText,
			Timing timing, String text, EventDescription description, EventInfo info) {
		this.company = company;
		this.contract = contract != null ? contract : company;
		this.type = type == null ? CompanyEventType.OTHER : type;
		this.date = date == null ? CalendarDate.NONE : date;
		this.timeText = timeText == null ? "" : timeText;
		this.timing = timing == null ? Timing.UNSPECIFIED : timing;
		this.text = text == null ? "" : text;
		this.description = description != null ? description : new EventDescription(this.text, null, null, null, null);
		this.info = info == null ? EventInfo.EMPTY : info;
	}

	/** The company the event belongs to. */
	public Contract2 getCompany() {
		return company;
	}

	/** The contract the event is about; the company's own contract when no other is given. */
	public Contract2 getContract() {
		return contract;
	}

	/** The symbol of the event's contract, or empty when it has none. */
	public String getSymbol() {
		return contract == null || contract.getSymbol() == null ? "" : contract.getSymbol();
	}

	public CompanyEventType getType() {
		return type;
	}

	/** The date and time of the event. */
	public CalendarDate getDate() {
		return date;
	}

	/** A copy of the event time, for callers that move a calendar to it. */
	public CalendarDate getCalendar() {
		return new CalendarDate(date);
	}

	/** The time as shown; empty when the event has no known time. */
	public String getTimeText() {
		return timeText;
	}

	public boolean isBeforeOpen() {
		return timing == Timing.BEFORE_OPEN;
	}

	public boolean isAfterClose() {
		return timing == Timing.AFTER_CLOSE;
	}

	public String getText() {
		return text;
	}

	public EventDescription getDescription() {
		return description;
	}

	@Override
	public EventInfo getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return getSymbol() + " " + type.getDisplayName() + " " + date.getTimeInMillis();
	}
}

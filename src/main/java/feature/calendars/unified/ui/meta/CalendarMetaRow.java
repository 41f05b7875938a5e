/*
 * Table row that wraps one calendar event for the meta table; a row built without an event is a
 * placeholder, and most getters then return null or a default. Display text comes from title,
 * which treats two field names specially and otherwise uses the shared formatter. Drawing is
 * handed to the column's renderCell. The row key is built on demand from the event message and
 * doubles as the alert reference id, which the table model uses to attach alert ids.
 */
package feature.calendars.unified.ui.meta;

import java.awt.Color;

import feature.calendars.shared.lib.CalendarIconKey;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;

import jclient.ClientContext;

import jtable.jtsrow.TableRow;

import veldaren.wintab.grid.WintabViewMode;

import jutils.CalendarDate;
import jutils.StringUtils;

public class CalendarMetaRow extends TableRow {

	private boolean expanded;
	private final CalendarEvent calendar;
	private WintabViewMode viewMode;

	public Long getEventId() {
		return eventId;
	}

	public boolean getExpanded() {
		return expanded;
	}
	public CalendarEvent getCalendar() {
		return calendar;
	}

	/** The event of the row; null for a row without a calendar. */
	public CalendarEvent getEvent() {
		return calendar;
	}

	@Override
	public int getType() {
		if (calendar == null)
			return 0;

		return calendar.getType();
	}

	public WintabViewMode getViewMode() {
		return viewMode;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	private Long eventId;

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public CalendarMetaRow(CalendarEvent calendar, WintabViewMode viewMode) {
		this.calendar = calendar;
		this.viewMode = viewMode;
	}
	public CalendarMetaRow() {
		this.calendar = null;
		this.viewMode = WintabViewMode.FULL;
	}
	private static final String startDateKey = "start_date";
	private static final String economicEventsKey = "economic_events";

	public String title(feature.calendars.shared.meta.CalendarMetaEvent ev, CalendarMetaField f) {
		// The start date of economic events goes through formatValue instead of the default
		// formatter.
		if (StringUtils.isEqual(f.getName(), startDateKey) && StringUtils.isEqual(ev.getKey(), economicEventsKey))
			return CalendarEventUtils.formatValue(ev,f, calendar);

		// For the symbol/date filter field, the text is the display name of the event's filter set
		// for the current client id; without an event the default formatter is used.
		if (StringUtils.isEqual(f.getName(), "filter_by_symbol_date")) {
			if (calendar == null) return CalendarEventUtils.formatDefault(ev, f, this.calendar);
			return calendar.getMessage().getFilterSet().forClient(ClientContext.instance().clientId()).getDisplayName();
		}

		return CalendarEventUtils.formatDefault(ev, f, this.calendar);
	}

	/**
	 * Color, tooltip and date lookups go to the event for the given field and return null when the
	 * row has no event.
	 */
	public Color getColor(CalendarMetaField f) {
		if (calendar == null) return null;
		return calendar.getColor(f);
	}

	public String getHeader() {
		if (calendar == null)
			return null;

		return calendar.getFilterLabel();
	}

	public CalendarIconKey getRowValue(CalendarMetaField f) {
		if (calendar == null)
			return null;

		return calendar.getTooltip(f);
	}

	public CalendarDate getDetail(CalendarMetaEvent ev) {
		if(calendar == null) return null;

		return calendar.getDateRange();
	}

	public String getDisplayText(CalendarMetaEvent ev, CalendarMetaField f) {
		return title(ev, f);
	}

	/** The raw value of the field, or null without a calendar. */
	public Object getValue(CalendarMetaField f) {
		return calendar == null ? null : calendar.getValue(f);
	}

	public CalendarIconKey getIconKey(CalendarMetaField f) {
		return getRowValue(f);
	}

	/** The text shown over the row's info icon: the event's tooltip. */
	public String getClickText() {
		return calendar == null ? null : calendar.getTooltipText();
	}

	/** Draws the row's cell of the column into the renderer. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void renderCell(jtable.basic.CellContext<?> context, jtable.basic.IColumn column, java.awt.Component renderer,
			boolean selected, boolean focus, jtable.basic.TransferPosition position) {
		// The transfer position is not passed on; the column draws the cell from this row.
		column.renderCell(context, this, renderer, selected, focus);
	}

	private CalendarDate alertTime;

	/** When the alert set on the row's event goes off; null when it has none. */
	public CalendarDate getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(CalendarDate alertTime) {
		this.alertTime = alertTime;
	}

	/** The id alerts on the row's event refer to: the row key. */
	public String getReferenceId() {
		return getKey();
	}

	private String key;

	public String getKey()
	{
		// The key is cached after it is first built from the event message; a row without an event
		// leaves it null and returns null.
		if (StringUtils.isEmpty(key)) {
			if(calendar != null) {
				CalendarEventMessage message = calendar.getMessage();
				// Joins root, symbol, exchange, the client's filter base name and the suffix with
				// dots, and turns a null root, symbol or exchange into an empty string. Example:
				// root null, symbol X, exchange Y gives ".X.Y." followed by the base name, a dot
				// and the suffix.
				key = StringUtils.nullToEmpty(message.getRoot()) + '.' +
						StringUtils.nullToEmpty(message.getSymbol()) + '.' +
						StringUtils.nullToEmpty(message.getExchange()) + '.' +
						message.getFilterSet().forClient(ClientContext.instance().clientId()).getBaseName() + '.' +
						message.getSuffix();
			}
		}
		return key;
	}
}

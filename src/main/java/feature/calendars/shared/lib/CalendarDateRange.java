/*
 * Holds a span of whole days: start and end as LocalDate, plus a zone. It can be built from
 * "start:end" text, two Dates, two LocalDates or a JSON object. The JSON constructor keeps the
 * object it was given; every other constructor builds its JSON from the bounds at construction, so
 * toJson returns a fixed snapshot. As a ZonedDateValue the range stands for its start day: toDate
 * and toCalendar both use the start at midnight in the zone. The static factories turn a pair of
 * calendars, either of which may be null, into a range.
 */
package feature.calendars.shared.lib;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import twslaunch.iserver.ServerContext;

public class CalendarDateRange implements JsonCalendarDate, ZonedDateValue {

    private static final Logger LOG = LogManager.getLogger(CalendarDateRange.class);

    public static final String SEPARATOR = ":";
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("uuuuMMdd");

    private final ZoneId zone;
    private final LocalDate start, end;
    private final JSONObject json;
    private CalendarDate cachedCalendar;

    public Date getStartDate() {
        return Date.from(start.atStartOfDay(zone).toInstant());
    }
    public Date getEndDate() {
        // The end is reported at the start of its day, not at its end.
        return Date.from(end.atStartOfDay(zone).toInstant());
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    public CalendarDateRange(String line, ZoneId zoneId) {
        this.zone = zoneId;
        // split drops trailing empty strings, so "X:" is one part and gives a one-day range at X,
        // just as "X" does. Three or more parts leave both bounds null.
        String[] parts = line.split(SEPARATOR);
        if (parts.length == 2) {
            this.start = DateTimeParser.parse(parts[0]);
            this.end = DateTimeParser.parse(parts[1]);
        } else if (parts.length == 1) {
            this.start = DateTimeParser.parse(parts[0]);
            this.end = DateTimeParser.parse(parts[0]);
        } else {
            this.start = null;
            this.end = null;
        }
        this.json = buildJson();
    }

    public CalendarDateRange(Date startDate, Date endDate) {
        // Times of day are dropped: each Date becomes its calendar day in the JVM's default zone.
        this.zone = ZoneId.systemDefault();
        this.start = startDate.toInstant().atZone(zone).toLocalDate();
        this.end = endDate.toInstant().atZone(zone).toLocalDate();
        this.json = buildJson();
    }
    public CalendarDateRange(LocalDate start, LocalDate end, ZoneId zoneId) {
        this.start = start;
        this.end = end;
        this.zone = zoneId;
        this.json = buildJson();
    }

    public CalendarDateRange(JSONObject json) throws JSONException {
        String startText = json.r("start");
        // Empty text gives a null bound. Otherwise the text must match the uuuuMMdd pattern, or
        // LocalDate.parse throws a DateTimeParseException.
        this.start = StringUtils.isEmpty(startText) ? null : LocalDate.parse(json.h("start"), DATE_FORMATTER);
        String endText = json.r("end");
        this.end = StringUtils.isEmpty(endText) ? null : LocalDate.parse(json.h("end"), DATE_FORMATTER);
        // Ranges read from JSON are always placed in GMT.
        this.zone = ZoneId.of("GMT");
        this.json = json;
        if (!StringUtils.isEnabled()) {
            CalendarDateRegistry.setState("GKmDFb");
        }
    }

    protected JSONObject buildJson() {
        JSONObject result = new JSONObject();
        // A null bound makes atStartOfDay throw a NullPointerException, which is logged here. The
        // object then lacks that key and any key after it, so a null start gives an empty object.
        try {
            result.c("start", DateTimeParser.format(start.atStartOfDay(zone)));
            result.c("end", DateTimeParser.format(end.atStartOfDay(zone)));
        } catch (Exception e) {
            LOG.error("Exception occurred", e);
        }
        return result;
    }

    @Override
    public Date toDate() {
        return getStartDate();
    }

    @Override
    public ICalendarDate$Type getType() {
        return ICalendarDate$Type.DATE;
    }

    @Override
    public CalendarDate toCalendar(ServerContext context) {
        // The calendar is converted once, with the context of the first call. Later calls return
        // the cached value even for a different context.
        if (this.cachedCalendar == null) {
            this.cachedCalendar = convertToCalendar(this, context);
        }
        return this.cachedCalendar;
    }

    public String formatRange() {
        // Writes both bounds as uuuuMMdd joined by the separator. A null bound throws a
        // NullPointerException.
        return start.format(DATE_FORMATTER) + SEPARATOR + end.format(DATE_FORMATTER);
    }

    public static CalendarDateRange fromCalendarsInclusive(CalendarDate from, CalendarDate to) {
        // If both ends are null there is no range. If only one is null it is replaced by the
        // current time, and reversed inputs are swapped.
        if (from == null && to == null) {
            return null;
        }
        if (to == null) {
            to = CalendarDate.now();
        }
        if (from == null) {
            from = CalendarDate.now();
        }
        CalendarDate first = from;
        CalendarDate last = to;
        if (to.before(from)) {
            first = to;
            last = from;
        }
        // widen to whole days: first day at midnight, last day up to its final millisecond
        CalendarDate.truncateToDay((Calendar) first);
        CalendarDate.truncateToDay((Calendar) last);
        // Example: a last calendar at 15:00 on day D is truncated to D 00:00, moved to D+1 00:00,
        // then back one millisecond to D 23:59:59.999. These add calls change the caller's
        // calendar object. The Date constructor then reduces both ends to days in the JVM's zone.
        last.add(Calendar.DATE, 1);
        last.add(Calendar.MILLISECOND, -1);
        return new CalendarDateRange(first.getTime(), last.getTime());
    }

    public static CalendarDateRange fromCalendars(CalendarDate from, CalendarDate to) {
        // When both ends are given, their times are used as they are, without widening; the Date
        // constructor still reduces them to days.
        if (from != null && to != null) {
            return new CalendarDateRange(from.getTime(), to.getTime());
        }
        return fromCalendarsInclusive(from, to);
    }
}

package optionmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jutils.StringUtils;
import jutils.SymbolUtils;

import veldaren.FormattedIntField;

/**
 * An expiry date as the server sends it: "yyyyMM" for a month, "yyyyMMdd" for a day, optionally
 * followed by " HH:mm" or " HH:mm:ss" for the time of expiry. Ordered by its point in time.
 */
public class Expiry implements Comparable<Expiry> {

    /** format styles for format(int) */
    public static final int MONTH = 0;
    public static final int DAY = 1;
    public static final int DAY_TIME = 2;

    /** status codes of getStatus() */
    public static final int ACTIVE = 0;
    public static final int EXPIRED = 1;
    public static final int EXPIRING = 2;

    public static final String WILDCARD = "*";

    /** No expiry at all: the start of time, empty text. */
    public static final Expiry NONE = new Expiry(0L, "", DAY);
    /** The open end of a range: later than any real expiry. */
    public static final Expiry UNBOUNDED = new Expiry(Long.MAX_VALUE, WILDCARD, DAY);

    private final long millis;
    private final String text;
    private final int precision;

    /** Parses the server form; throws for anything else. */
    public Expiry(String expiry) throws ParseException {
        String s = expiry == null ? "" : expiry.trim();
        if (s.isEmpty()) {
            throw new ParseException("empty expiry", 0);
        }
        String date = s;
        String time = null;
        int space = s.indexOf(' ');
        if (space > 0) {
            date = s.substring(0, space);
            time = s.substring(space + 1).trim();
        }
        if (!date.chars().allMatch(Character::isDigit) || (date.length() != 6 && date.length() != 8)) {
            throw new ParseException("bad expiry: " + expiry, 0);
        }
        Calendar c;
        if (date.length() == 6) {
            c = thirdFriday(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)));
            this.precision = MONTH;
        } else {
            c = parse(date, "yyyyMMdd");
            this.precision = time == null ? DAY : DAY_TIME;
        }
        if (time != null) {
            Calendar t = parse(time, time.length() > 5 ? "HH:mm:ss" : "HH:mm");
            c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, t.get(Calendar.SECOND));
        }
        this.millis = c.getTimeInMillis();
        this.text = s;
    }

    private Expiry(long millis, String text, int precision) {
        this.millis = millis;
        this.text = text;
        this.precision = precision;
    }

    private static Calendar parse(String s, String pattern) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        Calendar c = new GregorianCalendar();
        c.setTime(f.parse(s));
        return c;
    }

    /** Monthly options expire on the third Friday of the month. */
    private static Calendar thirdFriday(int year, int month) {
        Calendar c = new GregorianCalendar(year, month - 1, 1);
        int offset = (Calendar.FRIDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, offset + 14);
        return c;
    }

    /** The expiry of the text, or null when it does not parse. */
    public static Expiry parse(String expiry) {
        if (StringUtils.isEmpty(expiry)) {
            return null;
        }
        try {
            return new Expiry(expiry);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The expiry's code as the combo matrix keys it: the same as toCode(this) (yyyyMMdd; empty for NONE). */
    public String getRoot() {
        return toCode(this);
    }

    /** The code of an expiry, which parse reads back; empty for none. */
    public static String toCode(Expiry expiry) {
        return expiry == null || expiry == NONE ? "" : expiry.toExpiryString();
    }

    /** Trims the text and collapses runs of blanks into one. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /** True for a missing or "*" expiry, or one that is no date. */
    public static boolean isWildcard(String expiry) {
        if (expiry == null || WILDCARD.equals(expiry.trim())) {
            return true;
        }
        String s = expiry.trim();
        return s.isEmpty() || !s.split("\\s+")[0].chars().allMatch(Character::isDigit);
    }

    /** True when an expiry code carries no date. */
    public static boolean isUndefined(String code) {
        return StringUtils.isEmpty(code) || "0".equals(code.trim()) || parse(code) == null;
    }

    /** This expiry as shown to the user. */
    public String toDisplayString() {
        return SymbolUtils.formatExpiry(format(precision == MONTH ? MONTH : DAY));
    }

    /** The expiry as shown to the user ("Dec 20 '24"); unparsable text as it is. */
    public static String toDisplayString(String expiry) {
        Expiry e = parse(expiry);
        return e == null ? normalize(expiry) : SymbolUtils.formatExpiry(e.format(e.precision == MONTH ? MONTH : DAY));
    }

    /** A field for a number of days to expiry; future only rejects negative values. */
    public static FormattedIntField createDaysField(boolean futureOnly) {
        return new FormattedIntField(futureOnly ? 0 : -3650, 3650, 4);
    }

    /** The key of today's expiry date; calculations are valid for the day of this token. */
    public static String token() {
        return new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    public Calendar getCalendar() {
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(millis);
        return c;
    }

    public Calendar asCalendar() {
        return getCalendar();
    }

    public long getTimeInMillis() {
        return millis;
    }

    public boolean isAfter(Expiry other) {
        return other != null && millis > other.millis;
    }

    public boolean isBefore(Expiry other) {
        return other != null && millis < other.millis;
    }

    public boolean isAfter(Calendar other) {
        return other != null && millis > other.getTimeInMillis();
    }

    public boolean isBefore(Calendar other) {
        return other != null && millis < other.getTimeInMillis();
    }

    /** EXPIRED before today, EXPIRING today, ACTIVE later. */
    public int getStatus() {
        if (this == UNBOUNDED) {
            return ACTIVE;
        }
        Calendar today = new GregorianCalendar();
        Calendar c = getCalendar();
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return EXPIRING;
        }
        return millis < today.getTimeInMillis() ? EXPIRED : ACTIVE;
    }

    /** The expiry in one of the styles MONTH, DAY or DAY_TIME. */
    public String format(int style) {
        if (this == UNBOUNDED || this == NONE) {
            return text;
        }
        String pattern = style == MONTH ? "yyyyMM" : style == DAY_TIME ? "yyyyMMdd HH:mm" : "yyyyMMdd";
        return new SimpleDateFormat(pattern).format(getCalendar().getTime());
    }

    public String format(DateTimeFormatter formatter) {
        return formatter.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** The date with all eight digits ("yyyyMMdd"). */
    public String toNormalizedString() {
        return format(DAY);
    }

    /** The expiry in the precision it came with, as the server writes it. */
    public String toExpiryString() {
        return format(precision);
    }

    @Override
    public int compareTo(Expiry o) {
        return Long.compare(millis, o.millis);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Expiry && ((Expiry) obj).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return toExpiryString();
    }
}

/*
 * Holds a mutable, chainable date format: date order, year and month styles, a separator, a set of
 * DateFormatOption flags and a transient display prefix. The flags live in m_opts and are reached
 * through an ArEnumCollection view that ensureOptions creates on first use. getOptions returns
 * Enums.copyOf of that view, so changes go through the replace, add and remove methods. toPattern
 * turns the fields into a SimpleDateFormat pattern that the format methods apply. equals and
 * hashCode use the order, the two styles and the options only.
 */
package feature.formatter;

import com.ib.jolt.util.Enums;
import com.ib.jolt.util.MoreCollections;
import com.ib.jolt.util.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import belvalio.ArEnumCollection;
import belvalio.UISettings;

import jutils.ArString;
import jutils.SymbolUtils;

import mivalia.DontObfuscate;

/**
 * Describes how a formatter should process various date and/or time aspects.
 */
public final class DateFormatSetting implements DontObfuscate {

    private DateOrder m_dateOrder;
    private YearStyle m_yearStyle;
    private MonthStyle m_monthStyle;
    /**
     * The only option storage that is not transient: the options view and the prefix are left out
     * of Java serialization, and ensureOptions rebuilds the view over m_opts.
     */
    private ArString m_opts;
    /**
     * Passed to DateOrder.join in toPattern as the text between the date parts.
     */
    private String m_separator = " ";

    public DateOrder getDateOrder() {
        return m_dateOrder;
    }

    public YearStyle getYearStyle() {
        return m_yearStyle;
    }

    public MonthStyle getMonthStyle() {
        return m_monthStyle;
    }

    public String getSeparator() {
        return m_separator;
    }

    public DateFormatSetting setDateOrder(DateOrder dateOrder) {
        m_dateOrder = dateOrder;
        return this;
    }

    public DateFormatSetting setYearStyle(YearStyle yearStyle) {
        m_yearStyle = yearStyle;
        return this;
    }

    public DateFormatSetting setMonthStyle(MonthStyle monthStyle) {
        m_monthStyle = monthStyle;
        return this;
    }

    public DateFormatSetting setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public DateFormatSetting setSeparator(String separator) {
        m_separator = separator;
        return this;
    }

    /**
     * Set by applyType to the type's name, appended by formatWithPrefix and shown by toString.
     * copy keeps it, while copyFrom, equals and hashCode ignore it, as they do the separator.
     */
    private transient String prefix;
    private transient Collection<DateFormatOption> options;

    /**
     * Leaves the order, styles and options unset; toPattern substitutes defaults, and
     * ensureOptions creates the options when they are first needed.
     */
    private DateFormatSetting() {
    }

    public DateFormatSetting(DateOrder dateOrder, YearStyle yearStyle,
            MonthStyle monthStyle, DateFormatOption... options) {
        this(dateOrder, yearStyle, monthStyle,
                Enums.asSet(options));
    }

    public DateFormatSetting(DateOrder dateOrder, YearStyle yearStyle,
            MonthStyle monthStyle, Set<DateFormatOption> options) {
        m_dateOrder = dateOrder;
        m_yearStyle = yearStyle;
        m_monthStyle = monthStyle;
        replaceOptions(options);
    }

    public Set<DateFormatOption> getOptions() {
        ensureOptions();
        return Enums.copyOf(options, DateFormatOption.class);
    }

    public void replaceOptions(Set<DateFormatOption> options) {
        // A null set changes nothing, and on this path the options view may stay uncreated.
        // Otherwise the getOptions call in the condition has already run ensureOptions, so
        // this.options is never null at the clear below.
        if (options == null || Objects.equals(options, getOptions())) {
            return;
        }
        this.options.clear();
        this.options.addAll(options);
    }

    public void addOptions(DateFormatOption... opts) {
        ensureOptions();
        options.addAll(Enums.asSet(opts));
    }

    public void removeOptions(DateFormatOption... opts) {
        ensureOptions();
        options.removeAll(Enums.asSet(opts));
    }

    public DateFormatSetting withOptions(DateFormatOption... additional) {
        DateFormatSetting result = this;
        Set<DateFormatOption> toMerge = Enums.asSet(additional);
        // With options {A}, withOptions(A) returns this same instance, while withOptions(B)
        // returns a copy holding {A, B}. Callers that need a separate instance must call copy
        // themselves.
        if (!result.getOptions().containsAll(toMerge)) {
            result = copy();
            result.options.addAll(toMerge);
        }
        return result;
    }

    public DateFormatSetting withoutOptions(DateFormatOption... removal) {
        DateFormatSetting result = this;
        Set<DateFormatOption> toRemove = Enums.asSet(removal);
        if (MoreCollections.containsAny(result.getOptions(), toRemove)) {
            result = copy();
            result.options.removeAll(toRemove);
        }
        return result;
    }

    public DateFormatSetting copy() {
        return new DateFormatSetting(m_dateOrder,
                m_yearStyle,
                m_monthStyle,
                getOptions())
                .setPrefix(prefix)
                .setSeparator(m_separator);
    }

    public String formatWithPrefix(String value) {
        String result = SymbolUtils.format(value, this);
        // The prefix is appended after a space only when it is non-null and non-empty and
        // UISettings.showDateFormatTypes() is on.
        if (prefix != null && UISettings.showDateFormatTypes() && !prefix.isEmpty()) {
            result += " " + prefix;
        }
        return result;
    }

    public String formatPlain(String value) {
        return SymbolUtils.formatPlain(value, this);
    }

    public void applyType(DateFormatType type) {
        // Example: options {A, B} with allowed {A} and forced {C} become {A, C}. A year or month
        // style the type does not allow is reset to the type's default, the date order is kept,
        // and the prefix becomes the type's name.
        Set<DateFormatOption> toApply = getOptions();
        toApply.retainAll(type.allowedOpts());
        toApply.addAll(type.forcedOpts());
        replaceOptions(toApply);
        if (!type.allowYearStyle()) {
            setYearStyle(type.defaultValue().getYearStyle());
        }
        if (!type.allowMonthStyle()) {
            setMonthStyle(type.defaultValue().getMonthStyle());
        }
        setPrefix(type.name());
    }

    /**
     * @return {@code true} if any value was different and so updated
     */
    public boolean copyFrom(DateFormatSetting other) {
        // Because equality ignores the prefix and separator, a setting that differs only in those
        // returns false and copies nothing; neither field is copied when other fields differ
        // either.
        if (!equals(other)) {
            m_dateOrder = other.m_dateOrder;
            m_yearStyle = other.m_yearStyle;
            m_monthStyle = other.m_monthStyle;
            replaceOptions(other.getOptions());
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DateFormatSetting other = (DateFormatSetting) obj;
        // Compares the option sets, so unset and empty options are treated alike.
        return this.m_dateOrder == other.m_dateOrder &&
                this.m_yearStyle == other.m_yearStyle &&
                this.m_monthStyle == other.m_monthStyle &&
                Objects.equals(this.getOptions(), other.getOptions());
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_dateOrder, m_yearStyle, m_monthStyle, getOptions());
    }

    @Override
    public String toString() {
        String prefixAsc = "";
        if (!Strings.isWhitespace(prefix)) {
            prefixAsc = prefix + " ";
        }
        return prefixAsc + m_dateOrder + " " + m_yearStyle + " " + m_monthStyle
                + " " + getOptions();
    }

    /**
     * The SimpleDateFormat pattern of this setting, e.g. "MMM dd ''yy" for month-day-year with a
     * short month name. Without withDay the day is left out, as for contract months.
     */
    public String toPattern(boolean withDay) {
        // Null fields fall back to month-day-year, an apostrophe two-digit year and a short month
        // name. A day with INCLUDE_DAY_OF_WEEK puts "EEE " in front, and INCLUDE_HOUR_MINUTE adds
        // " HH:mm" even without a day.
        DateOrder order = m_dateOrder != null ? m_dateOrder : DateOrder.MONTH_DAY_YEAR;
        String year = (m_yearStyle != null ? m_yearStyle : YearStyle.APOSTROPHE_TWO_DIGITS).pattern();
        String month = (m_monthStyle != null ? m_monthStyle : MonthStyle.SHORT_NAME).pattern();
        String pattern = order.join(withDay ? "dd" : null, month, year, m_separator);
        Set<DateFormatOption> opts = getOptions();
        if (withDay && opts.contains(DateFormatOption.INCLUDE_DAY_OF_WEEK)) {
            pattern = "EEE " + pattern;
        }
        if (opts.contains(DateFormatOption.INCLUDE_HOUR_MINUTE)) {
            pattern = pattern + " HH:mm";
        }
        return pattern;
    }

    /** The date formatted with this setting. */
    public String format(Date date) {
        // Uses a new SimpleDateFormat per call, with Locale.US so that month and weekday names are
        // English, in the default time zone; a null date gives an empty string.
        return date == null ? "" : new SimpleDateFormat(toPattern(true), Locale.US).format(date);
    }

    /**
     * A yyyyMMdd date, or a yyyyMM month, formatted with this setting; other text is returned as
     * it is.
     */
    public String format(String date) {
        String text = date == null ? "" : date.trim();
        // Six characters mean a yyyyMM month and eight or more a yyyyMMdd day. Only the first six
        // or eight characters must be digits and are parsed, so trailing text is dropped; other
        // lengths or non-digits come back trimmed but otherwise unchanged.
        boolean month = text.length() == 6;
        if (!(month || text.length() >= 8) || !text.substring(0, month ? 6 : 8).chars().allMatch(Character::isDigit)) {
            return text;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(month ? "yyyyMM" : "yyyyMMdd", Locale.US);
            // Non-lenient parsing makes an eight-digit text with month 13 throw, so the trimmed
            // text is returned instead of a rolled-over date.
            in.setLenient(false);
            Date parsed = in.parse(text.substring(0, month ? 6 : 8));
            return new SimpleDateFormat(toPattern(!month), Locale.US).format(parsed);
        } catch (ParseException e) {
            return text;
        }
    }

    public String formatDate(Date date) {
        return format(date);
    }

    public String formatDateString(String date) {
        return format(date);
    }

    /** An ISO-8601 date-time (as CalendarDate.toIsoString gives) formatted with this setting. */
    public String formatIsoDate(String isoDate) {
        if (isoDate == null || isoDate.isEmpty()) {
            return "";
        }
        try {
            // OffsetDateTime.parse needs a full date-time with an offset, and the output uses that
            // offset as its time zone so the clock time in the text is kept. Any other text has
            // its dashes removed and goes through format(String), so a plain yyyy-MM-dd date still
            // formats.
            OffsetDateTime time = OffsetDateTime.parse(isoDate);
            SimpleDateFormat out = new SimpleDateFormat(toPattern(true), Locale.US);
            out.setTimeZone(TimeZone.getTimeZone(time.getOffset()));
            return out.format(Date.from(time.toInstant()));
        } catch (DateTimeParseException e) {
            return format(isoDate.replace("-", ""));
        }
    }

    /**
     * Both parts are created lazily, because the private constructor and a null options set leave
     * them unset.
     */
    private void ensureOptions() {
        if (m_opts == null) {
            m_opts = new ArString();
        }
        if (options == null) {
            options = new ArEnumCollection<>(m_opts, DateFormatOption.class);
        }
    }
}

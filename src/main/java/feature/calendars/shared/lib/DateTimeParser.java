package feature.calendars.shared.lib;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and writes the calendar service's date texts. Dates travel as uuuuMMdd; date-times as
 * ISO text with an offset or zone, as uuuuMMdd-HH:mm:ss in UTC, or as epoch milliseconds.
 * Unreadable text is logged and gives null.
 */
public final class DateTimeParser {

    private static final Logger LOG = LogManager.getLogger(DateTimeParser.class);

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("uuuuMMdd");

    private static final DateTimeFormatter UTC_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("uuuuMMdd-HH:mm:ss");

    private DateTimeParser() {
    }

    /** The calendar day of the time, in its own zone, as uuuuMMdd. */
    public static String format(final ZonedDateTime time) {
        return time.format(DATE_FORMATTER);
    }

    /** A uuuuMMdd day, as used in date ranges. */
    public static LocalDate parse(final String text) {
        return parseDate(text);
    }

    /** A day written as uuuuMMdd or as ISO uuuu-MM-dd; null when blank or unreadable. */
    public static LocalDate parseDate(final String text) {
        if (StringUtils.isEmpty(text) || text.trim().isEmpty()) {
            return null;
        }
        final String value = text.trim();
        try {
            return value.indexOf('-') > 0 ? LocalDate.parse(value) : LocalDate.parse(value, DATE_FORMATTER);
        } catch (DateTimeParseException e) {
            LOG.error("Cannot parse date: " + value);
            return null;
        }
    }

    /** A point in time; texts without a zone are taken as UTC. Null when blank or unreadable. */
    public static ZonedDateTime parseDateTime(final String text) {
        if (StringUtils.isEmpty(text) || text.trim().isEmpty()) {
            return null;
        }
        final String value = text.trim();
        try {
            if (value.chars().allMatch(Character::isDigit) && value.length() > 8) {
                return Instant.ofEpochMilli(Long.parseLong(value)).atZone(ZoneOffset.UTC);
            }
            if (value.indexOf('T') > 0) {
                if (value.endsWith("Z") || value.indexOf('+', 10) > 0 || value.lastIndexOf('-') > 10 || value.indexOf('[') > 0) {
                    return ZonedDateTime.parse(value);
                }
                return LocalDateTime.parse(value).atZone(ZoneOffset.UTC);
            }
            return LocalDateTime.parse(value, UTC_DATE_TIME_FORMATTER).atZone(ZoneOffset.UTC);
        } catch (DateTimeParseException | NumberFormatException e) {
            LOG.error("Cannot parse date time: " + value);
            return null;
        }
    }
}

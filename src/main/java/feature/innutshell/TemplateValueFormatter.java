package feature.innutshell;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * Formats the typed values of an in-a-nutshell template for display: contracts, dates, quantities,
 * prices, amounts and times. A value that cannot be read is given back as it is. DEFAULT formats
 * in the default locale and knows nothing of the contracts; subclasses may use the contract id to
 * format like the contract.
 */
public class TemplateValueFormatter {

    /** Formats without contract knowledge. */
    public static final TemplateValueFormatter DEFAULT = new TemplateValueFormatter();

    private static final DateTimeFormatter COMPACT_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    /** The contract's text; DEFAULT shows it as the template gives it. */
    public String formatContract(String value, int conid) {
        return value == null ? null : value.trim();
    }

    /**
     * A date given as yyyyMMdd, yyyy-MM-dd or seconds since the epoch, shown in the medium date
     * style of the locale.
     */
    public String formatDate(String value) {
        LocalDate date = parseDate(value);
        return date == null ? value : date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()));
    }

    /** A quantity with grouping and no more decimals than it has. */
    public String formatQuantity(String value, int conid) {
        BigDecimal number = parseNumber(value);
        if (number == null) {
            return value;
        }
        DecimalFormat format = new DecimalFormat("#,##0.########", DecimalFormatSymbols.getInstance());
        return format.format(number);
    }

    /** A price with at least two decimals and at most the ones it has. */
    public String formatPrice(String value, int conid) {
        BigDecimal number = parseNumber(value);
        if (number == null) {
            return value;
        }
        DecimalFormat format = new DecimalFormat("#,##0.00######", DecimalFormatSymbols.getInstance());
        return format.format(number);
    }

    /** An amount of money with two decimals; conid is null for an amount of no contract. */
    public String formatAmount(String value, Integer conid) {
        BigDecimal number = parseNumber(value);
        if (number == null) {
            return value;
        }
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance());
        return format.format(number);
    }

    /** A time given as seconds since the epoch, shown in the local zone in the medium style. */
    public String formatDateTime(String value) {
        BigDecimal seconds = parseNumber(value);
        if (seconds == null) {
            return value;
        }
        Instant instant = Instant.ofEpochSecond(seconds.longValue());
        return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale.getDefault())
            .format(instant.atZone(ZoneId.systemDefault()));
    }

    private static BigDecimal parseNumber(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static LocalDate parseDate(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        try {
            if (text.matches("\\d{8}")) {
                return LocalDate.parse(text, COMPACT_DATE);
            }
            if (text.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return LocalDate.parse(text);
            }
            if (text.matches("\\d{9,11}")) {
                return Instant.ofEpochSecond(Long.parseLong(text)).atZone(ZoneId.systemDefault()).toLocalDate();
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}

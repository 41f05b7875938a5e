package feature.formatter.rcpttime;

import feature.blotter.BlotterConfig;
import feature.configure.ConfigurationException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import jclient.ClientContext;

import jutils.StringUtils;
import jutils.CalendarDate;

/**
 * Helper class for receipt time format parsing/formatting
 */
public class ReceiptTimeHelper {

	/**
	 * Cache keyed by pattern string. Keys are weak, so an entry lasts only while that key string
	 * is otherwise reachable, and a Converter may be rebuilt later.
	 */
	private static final Map<String, Converter> cache = new WeakHashMap<>();

	private static ClientContext context() {
		return ClientContext.getInstance();
	}

	private static BlotterConfig currentConfig() {
		return context().getFeatures().getBlotter().getConfig();
	}

	private ReceiptTimeHelper() {
	}

	/**
	 * Formats given date with the current receipt time format
	 * @param receiptTime date to format
	 * @return resulting string or empty one if receipt time was null
	 */
	public static String format(CalendarDate receiptTime) {
		if (receiptTime != null) {
			Converter converter = ReceiptTimeHelper.cache.get(currentConfig().getReceiptTimeFormat());

			// On a cache miss the pattern is parsed into a Converter once and stored.
			if (converter == null) {
				converter = new Converter(currentConfig().getReceiptTimeFormat());
				ReceiptTimeHelper.cache.put(currentConfig().getReceiptTimeFormat(), converter);
			}

			return receiptTime.format(resolve(converter, receiptTime));
		}
		return StringUtils.EMPTY;
	}

	/**
	 * Chooses the current or reduced pattern
	 * @param converter given pattern
	 * @param receiptTime date to format
	 * @return the pattern to use for the given date
	 */
	public static Converter resolve(Converter converter, CalendarDate receiptTime) {
		BlotterConfig config = context().getFeatures().getBlotter().getConfig();
		CalendarDate today = new CalendarDate(System.currentTimeMillis());
		// Checks run in order: a time from today with the date hidden gets time only, null gets
		// the reduced pattern, the same period gets the full pattern, and anything else gets the
		// reduced one.
		if (receiptTime != null && receiptTime.isSameDay(today) && !config.isShowDateForToday()) {
			return converter.timeOnly();
		}
		if (receiptTime == null) {
			return converter.reduced();
		}
		if (receiptTime.isSamePeriod(today)) {
			return converter;
		}
		return converter.reduced();
	}

	/**
	 * Parses given string into date
	 * @param converter holds pattern
	 * @param value string to parse
	 * @return parsed date, or null if the pattern has errors
	 * @throws ParseException on invalid input
	 */
	public static Date parse(Converter converter, String value) throws ParseException {
		// An invalid pattern yields null rather than an exception; ParseException is only for a
		// bad value.
		if (!hasNoErrors(converter)) {
			return null;
		}
		return ReceiptTimeParseStrategy.parseDate(converter, value);
	}

	/**
	 * @param pattern pattern to validate
	 * @return true if there are no violations
	 */
	public static boolean isValid(String pattern) {
		// Builds a new Converter on every call and does not use the cache.
		return hasNoErrors(new Converter(pattern));
	}

	/**
	 * @param converter pattern to validate
	 * @return true if there are no violations
	 */
	public static boolean hasNoErrors(Converter converter) {
		return failingRules(converter).isEmpty();
	}

	/**
	 * Searches the validation errors for given pattern notifying the listener
	 * @param converter pattern to validate
	 * @param listener validation listener
	 * @throws ConfigurationException if method specified by listener throws it
	 */
	public static void validate(Converter converter, ValidationListener listener) throws ConfigurationException {
		// Every rule is checked, so the listener receives all violations, not just the first.
		List<ReceiptTimeFormatRule> violations = failingRules(converter);
		if (violations.isEmpty()) {
			listener.onValid();
		} else {
			// Descriptions are joined with "<br/>" and wrapped as HTML; two failing rules give
			// "first<br/>second".
			listener.onInvalid(describe(violations));
		}
	}

	private static List<ReceiptTimeFormatRule> failingRules(Converter converter) {
		// Violations keep the declaration order of ReceiptTimeFormatRule.
		return Arrays.stream(ReceiptTimeFormatRule.values()).filter(rule -> fails(converter, rule))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	private static String describe(List<ReceiptTimeFormatRule> violations) {
		return StringUtils.toHtml(violations.stream().map(ReceiptTimeHelper::describeRule)
				.collect(Collectors.joining("<br/>")));
	}

	private static String describeRule(ReceiptTimeFormatRule violatedRule) {
		return violatedRule.description();
	}

	private static boolean fails(Converter converter, ReceiptTimeFormatRule violatedRule) {
		return !violatedRule.validate(converter);
	}
}

package feature.formatter.rcpttime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * Formats receipt times in the full pattern of a given formatter, as the receipt time editors show
 * them. Parsed patterns are kept, one per pattern text.
 */
public final class ReceiptTimeFormats {
	private static final Map<String, Converter> converters = new ConcurrentHashMap<>();

	private ReceiptTimeFormats() {
	}

	/** The time in the formatter's pattern; empty for no time. */
	public static String format(ReceiptTimeFormatter formatter, CalendarDate time) {
		if (time == null) {
			return StringUtils.EMPTY;
		}
		Converter converter = converters.computeIfAbsent(formatter.getPattern(), Converter::new);
		// A SimpleDateFormat is not thread safe, so each call formats with its own copy.
		return time.format((Converter) converter.clone());
	}
}

/*
 * Mutable holder of a schedule answer: name, time zone, code, expected entry count and entries. It
 * is filled through the setters and addEntry. sortEntries then orders the entries in place, and
 * checkCounts logs a count above the expected one or a missing zone.
 */
package feature.combo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScheduleResponse implements ScheduleInfo {

	private static final Logger logger = LogManager.getLogger(ScheduleResponse.class);

	private String name;
	private TimeZone timeZone;
	private String code;
	/**
	 * 0 unless set, in which case any entry at all triggers the count warning.
	 */
	private int expectedCount;
	private final List<ScheduleEntry> entries = new ArrayList<>();

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public TimeZone getTimeZone() {
		return this.timeZone;
	}

	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public List<ScheduleEntry> getEntries() {
		// A read-only view over the live list, so later addEntry or sortEntries calls show through
		// it.
		return Collections.unmodifiableList (entries);
	}

	public void setName (String name) {
		this.name = name;
	}

	public void setTimeZone (TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public void setCode (String code) {
		this.code = code;
	}

	public void setExpectedCount (int expectedCount) {
		this.expectedCount = expectedCount;
	}

	public void addEntry (ScheduleEntry entry) {
		entries.add (entry);
	}

	public void sortEntries () {
		// Sorts in place: null entries first, then ScheduleEntryComparator order.
		Collections.sort (this.entries, entryOrder());
	}

	public void checkCounts (Object contextMessage) {
		if (TradingHours.guard() == null)
			if (entries.size() > expectedCount) {
				logger.info("Message contains more entries than mentioned: {}", contextMessage);
				logger.warn("Number of received schedule response entries: {} do not match number of entries passed as parameter: {}"
						, entries.size(), expectedCount);
			}

		if (this.timeZone == null) {
			logger.warn("Time Zone was not set from message: {}", contextMessage);
		}
	}

	public static Comparator<ScheduleEntry> entryOrder () {
		// Builds a new comparator on each call.
		return Comparator.nullsFirst(new ScheduleEntryComparator());
	}
}

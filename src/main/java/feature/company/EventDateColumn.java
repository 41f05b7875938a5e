/*
 * Gives each company event a text value made of its date and, when present, its time text. The
 * same comparator instance serves every sort context, so sorting does not go through that text.
 */
package feature.company;

import java.util.Comparator;

import jcolumn.sort.SortContext;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRecord;

import jutils.CalendarDate;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** Date column: the day of the event with its time text; sorts by the time of the event. */
final class EventDateColumn extends AbstractIDColumn {

	private static final int COLUMN_WIDTH = 120;

	private final Comparator<CompanyEvent> m_comparator = new EventComparator();

	@Override public int getDefaultWidth()
	{
		return COLUMN_WIDTH;
	}

	@Override protected Tag getHeaderTag()
	{
		return Tags.DATE;
	}

	@Override protected Comparable<String> getValue(EventRecord record)
	{
		CompanyEvent event = (CompanyEvent) record;
		CalendarDate date = event.getDate();
		if (date == null)
		{
			// An event without a date has no value at all, not an empty text.
			return null;
		}
		// Four-digit year, then two-digit month and day joined by hyphens, so the texts order by
		// day.
		String day = String.format("%1$tY-%1$tm-%1$td", date);
		String time = event.getTimeText();
		// A null or blank-free empty time text leaves the day alone, with no trailing space.
		return time == null || time.isEmpty() ? day : day + " " + time;
	}

	@Override public Comparator<CompanyEvent> getComparator(SortContext sc)
	{
		return m_comparator;
	}
}

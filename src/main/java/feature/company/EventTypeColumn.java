/*
 * Gives each company event the display name of its type as the column value, or null when the
 * event has no type. A single comparator serves every sort context.
 */
package feature.company;

import java.util.Comparator;

import jcolumn.sort.SortContext;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRecord;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** Type column: the kind of event (earnings, dividend, split...). */
final class EventTypeColumn extends AbstractIDColumn {

	private static final int COLUMN_WIDTH = 100;

	/**
	 * The name comparator orders the values this column gives, so rows without a type sort after
	 * all the others.
	 */
	private final Comparator<CompanyEvent> m_comparator = new EventNameComparator(this);

	@Override public int getDefaultWidth()
	{
		return COLUMN_WIDTH;
	}

	@Override protected Tag getHeaderTag()
	{
		return Tags.TYPE;
	}

	@Override protected Comparable<String> getValue(EventRecord record)
	{
		CompanyEvent event = (CompanyEvent) record;
		return event.getType() == null ? null : event.getType().getDisplayName();
	}

	@Override public Comparator<CompanyEvent> getComparator(SortContext sc)
	{
		return m_comparator;
	}
}

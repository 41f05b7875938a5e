/*
 * Collects calendar rows into a sorted list built over a CalendarModel and decides what the table
 * shows: either the rows themselves or a single placeholder row whose title and text report a
 * count. Callers feed rows through addRow and raise the count through incrementCount, then read
 * getRows. getRows also removes section header rows that no data row falls under. Neither counter
 * is reset here, so both cover every call made since construction.
 */
package feature.calendars.ui;

import feature.calendars.content.CalendarType;
import feature.calendars.shared.lib.DateTimeType;

import java.util.Iterator;

import jcolumn.sort.SortedList;

import jutils.StringUtils;

public
abstract class CalendarRowBuilder<T extends CalendarRow>
{
    /**
     * Built from the model in the constructor; getRows may clear it and leave only a placeholder
     * row.
     */
    private final SortedList<T> sorted;
    private final CalendarModel<T> source;
    /**
     * Raised by incrementCount; getRows uses it to choose the placeholder wording and puts it into
     * the text.
     */
    private int              count;
    /**
     * Counts the non-section rows that addRow accepted.
     */
    private int              hiddenCount;


    /**
     * Subclasses build the placeholder row from the container and the formatted title and
     * description.
     */
    protected abstract T createRow(CalendarContainer chartWrapper, String title, String description);


   public CalendarRowBuilder(CalendarModel<T> source)
    {
        this.source = source;
        this.sorted = new SortedList<>(source);

    }


    /**
     * Rows are kept only when CalendarRow.getFlags() is non-null; each kept non-section row also
     * raises hiddenCount, while section rows are added without being counted.
     */
    public void addRow(T row)
    {
        StringUtils[] flags = CalendarRow.getFlags();
        boolean section = row.isSection();

        if(flags != null)
        {
            if(!section)
            {
                hiddenCount++;
            }

            sorted.addSorted(row);
        }

    }


    /**
     * The row argument is not read; each call adds one to count.
     */
    public void incrementCount(T row)
    {
        count++;
    }


    public SortedList<T> getRows()
    {
        String title;
        String text;
        StringUtils[] flags = CalendarRow.getFlags();

        // With flags present, real rows are returned when a non-section row was added or count is
        // zero or less; for example, hiddenCount 0 and count 3 falls through to the placeholder.
        if(flags != null)
        {
            if(hiddenCount != 0 || count <= 0)
            {
                return filter(sorted);
            }
        }
        else if(hiddenCount <= 0)
        {
            // Without flags, the rows are returned unless hiddenCount is positive.
            return filter(sorted);
        }

        // Only a placeholder row carrying the count is shown
        if(flags != null && source.getContainer().getCalendarType() == CalendarType.ECONOMIC_EVENTS)
        {
            // Economic-event calendars choose between row and event wording through
            // useGenericText; a count of 1 or less takes the single form.
            if(count > 1)
            {
                if(source.getContainer().useGenericText())
                {
                    title = trader.common.tag.Tags.MANY_ROWS_TITLE.format(new String[]{String.valueOf(count)});
                    text = trader.common.tag.Tags.MANY_ROWS_TEXT.format(new String[]{String.valueOf(count)});
                }
                else
                {
                    title = trader.common.tag.Tags.MANY_EVENTS_TITLE.format(new String[]{String.valueOf(count)});
                    text = trader.common.tag.Tags.MANY_EVENTS_TEXT.format(new String[]{String.valueOf(count)});
                }
            }
            else if(source.getContainer().useGenericText())
            {
                title = trader.common.tag.Tags.ONE_ROW_TITLE.format(new String[]{String.valueOf(count)});
                text = trader.common.tag.Tags.ONE_ROW_TEXT.format(new String[]{String.valueOf(count)});
            }
            else
            {
                title = trader.common.tag.Tags.ONE_EVENT_TITLE.format(new String[]{String.valueOf(count)});
                text = trader.common.tag.Tags.ONE_EVENT_TEXT.format(new String[]{String.valueOf(count)});
            }
        }
        else
        {
            // Other calendars, or the no-flags case, always use the row wording: count 5 gives
            // MANY_ROWS_*, and count 1 gives ONE_ROW_*.
            if(count > 1)
            {
                title = trader.common.tag.Tags.MANY_ROWS_TITLE.format(new String[]{String.valueOf(count)});
                text = trader.common.tag.Tags.MANY_ROWS_TEXT.format(new String[]{String.valueOf(count)});
            }
            else
            {
                title = trader.common.tag.Tags.ONE_ROW_TITLE.format(new String[]{String.valueOf(count)});
                text = trader.common.tag.Tags.ONE_ROW_TEXT.format(new String[]{String.valueOf(count)});
            }
        }

        // Clearing first makes the placeholder the only row handed to filter.
        sorted.clear();
        sorted.add(createRow(source.getContainer(), title, text));
        return filter(sorted);
    }


    /**
     * Scans the rows once, remembering the last header row of each known section type and noting
     * which kinds of data rows appear, then removes each header whose kind never appeared. With no
     * flags the scan stops at once and nothing is removed. A header type that was never seen stays
     * null, and null is what its remove call receives.
     */
    private SortedList<T> filter(SortedList<T> rows)
    {
        boolean hasBeforeOpen = false;
        boolean hasAfterClose = false;
        StringUtils[] flags = CalendarRow.getFlags();
        boolean hasUnknownTime = false;
        boolean hasConferenceCall = false;
        boolean hasConference = false;
        CalendarRow conferenceCallSection = null;
        CalendarRow conferencesSection = null;
        CalendarRow unknownSection = null;
        CalendarRow preOpenSection = null;
        CalendarRow postCloseSection = null;
        Iterator<T> iterator = rows.iterator();

        while(iterator.hasNext())
        {
            T row = iterator.next();
            boolean section = row.isSection();

            if(flags == null)
            {
                break;
            }

            if(section)
            {
                CalendarSectionType sectionType = ((SectionRow)row).getSectionType();

                if(sectionType == CalendarSectionType.CONFERENCE_CALL)
                {
                    conferenceCallSection = row;
                }
                else if(sectionType == CalendarSectionType.CONFERENCES)
                {
                    conferencesSection = row;
                }
                else if(sectionType == CalendarSectionType.UNKNOWN)
                {
                    unknownSection = row;
                }
                else if(sectionType == CalendarSectionType.PREOPEN)
                {
                    preOpenSection = row;
                }
                else if(sectionType == CalendarSectionType.POSTCLOSE)
                {
                    postCloseSection = row;
                }

                continue;
            }

            // Conference-call and conference marks are taken from every non-section row, not only
            // from EventRow instances.
            if(RowFilters.hasConferenceCall(row.getConferenceCall()))
            {
                hasConferenceCall = true;
            }

            hasConference |= row.isConference();

            if(!(row instanceof EventRow))
            {
                continue;
            }

            EventRow eventrow = (EventRow)row;
            DateTimeType datetimetype = eventrow.getDateTimeType();
            boolean conferenceCall = RowFilters.hasConferenceCall(eventrow.getConferenceCall());

            // Each EventRow lands in one bucket, checked in this order: BMO, AMC, conference call,
            // otherwise unknown time. A BMO row with a conference call counts only as before-open
            // here, though the check above may already have set hasConferenceCall.
            if(datetimetype == DateTimeType.BMO)
            {
                hasBeforeOpen = true;
            }
            else if(datetimetype == DateTimeType.AMC)
            {
                hasAfterClose = true;
            }
            else if(conferenceCall)
            {
                hasConferenceCall = true;
            }
            else
            {
                hasUnknownTime = true;
            }
        }

        // Drop section headers that no row falls under
        if(flags != null)
        {
            if(!hasBeforeOpen)
            {
                rows.remove(preOpenSection);
            }

            if(!hasAfterClose)
            {
                rows.remove(postCloseSection);
            }

            if(!hasUnknownTime)
            {
                rows.remove(unknownSection);
            }

            if(!hasConferenceCall)
            {
                rows.remove(conferenceCallSection);
            }

            if(!hasConference)
            {
                rows.remove(conferencesSection);
            }
        }

        return rows;
    }
}

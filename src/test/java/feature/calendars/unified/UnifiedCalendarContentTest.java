/*
 * Checks UnifiedCalendarContent in three ways: its calendar-type lookup, its copy constructor, and
 * copy() followed by settings registration. The lookup finds a type from lower-case or mixed-case
 * text, and an empty or null name gives UNKNOW_EVENTS. A copy keeps the type, date and view mode,
 * and an untitled copy is named by its type's event name.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.calendars.unified.UnifiedCalendarContent.UnifiedCalendarType;

import jutils.CalendarDate;

/** What a calendar tile keeps: the kind of events read from its name, copied for a second calendar. */
class UnifiedCalendarContentTest {

    @Test
    void calendarKindIsFoundByTagOrName() {
        assertEquals(UnifiedCalendarType.EARNINGS, UnifiedCalendarType.findCalendarType("earnings"));
        assertEquals(UnifiedCalendarType.ECONOMIC_EVENTS, UnifiedCalendarType.findCalendarType("Economic_Events"));
        assertEquals(UnifiedCalendarType.UNKNOW_EVENTS, UnifiedCalendarType.findCalendarType(""));
        assertEquals(UnifiedCalendarType.UNKNOW_EVENTS, UnifiedCalendarType.findCalendarType(null));
    }

    @Test
    void aCopyShowsTheSameCalendar() {
        UnifiedCalendarContent content = new UnifiedCalendarContent();
        // A new content has no calendar type and reports itself unconfigured. Once a type is set,
        // its copy is configured.
        assertTrue(content.isUnconfigured());
        content.setCalendarType(UnifiedCalendarType.EARNINGS);
        CalendarDate date = CalendarDate.today();
        content.setDate(date);
        content.setViewMode(UnifiedCalendarContent.ViewMode.COMPACT);

        UnifiedCalendarContent copy = new UnifiedCalendarContent(content);

        assertFalse(copy.isUnconfigured());
        assertEquals(date, copy.getCurrentDate());
        assertEquals(UnifiedCalendarContent.ViewMode.COMPACT, copy.getViewMode());
        assertEquals(UnifiedCalendarType.EARNINGS.eventName(), copy.getDisplayName(), "untitled shows the kind");
    }

    @Test
    void aCopiedCalendarStoresTheSettingsOfItsComponents() {
        // copy() on a fresh content returns another content on which components can register for
        // settings.
        UnifiedCalendarContent copy = (UnifiedCalendarContent) new UnifiedCalendarContent().copy();
        java.util.concurrent.atomic.AtomicInteger scraped = new java.util.concurrent.atomic.AtomicInteger();
        copy.registerSettings(new belvalio.ISettingsAware() {
            @Override public void applySettings() { }
            @Override public void scrapeSettings() { scraped.incrementAndGet(); }
        });
        // scrapeSettings reaches the registered component once, so the counter goes from 0 to 1.
        copy.scrapeSettings();
        assertEquals(1, scraped.get());
    }
}

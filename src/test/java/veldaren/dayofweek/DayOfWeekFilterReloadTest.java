/*
 * Drives the session object for the default client id directly, through calendarChanged and
 * pathsChanged, to see how DayOfWeekFilter reloads. The reload runs on the event thread, so each
 * event is followed by an empty invokeAndWait. A counter bumped by the filter's listener records
 * every change notification. The filter is kept in a field so that it can be disposed after each
 * test.
 */
package veldaren.dayofweek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jutils.CalendarDate;
import jutils.CalendarUtils;
import twslaunch.iserver.ClientIds;
import twslaunch.jutils.ApplicationPaths;
import twslaunch.jutils.CalendarListener;
import twslaunch.jutils.CtciLoginThread;

/** The day filter's reload when the session reports a new calendar day or new paths. */
class DayOfWeekFilterReloadTest {

    private final CtciLoginThread session = CtciLoginThread.forClient(ClientIds.DEFAULT_CLIENT_ID);
    private final AtomicInteger changes = new AtomicInteger();
    private final int today = CtciLoginThread.todayDayOfWeek();
    /**
     * Gives the next weekday in 1 to 7 and wraps 7 to 1: today 3 gives 4, today 7 gives 1, and the
     * result never equals today.
     */
    private final int otherDay = today % 7 + 1;
    private DayOfWeekFilter filter;

    private DayOfWeekFilter filter(boolean defaultToToday) {
        filter = new DayOfWeekFilter(defaultToToday);
        // The listener is added before any selection, so the first setDaySelected brings the count
        // to 1.
        filter.addListener(changes::incrementAndGet);
        return filter;
    }

    private static void newDay(CtciLoginThread session) throws Exception {
        // A calendar change stamped with the current time, as the session would report a new day.
        session.calendarChanged(new CalendarListener(System.currentTimeMillis()));
        SwingUtilities.invokeAndWait(() -> { }); // the reload is queued on the event thread
    }

    @AfterEach
    void dispose() {
        filter.dispose();
    }

    @Test
    void newDayReplacesTheSingleSelectedDayByTodayWhenDefaultingToToday() throws Exception {
        filter(true).setDaySelected(otherDay, true);
        assertEquals(1, changes.get());

        newDay(session);

        // With defaultToToday, the reload replaces otherDay with today and notifies once more.
        assertEquals(2, changes.get());
        assertTrue(filter.isDaySelected(today));
        assertFalse(filter.isDaySelected(otherDay));
        CalendarDate day = new CalendarDate();
        CalendarUtils.toStartOfDay(day);
        // Steps back from the clock's start of day to the latest date that falls on the session's
        // weekday.
        while (day.get(Calendar.DAY_OF_WEEK) != today) { // the session's today may be behind the clock's
            day.addDays(-1);
        }
        // The filter matches that date.
        assertTrue(filter.isSelectedFor(day));
        assertFalse(filter.isSelectedFor(day.addDays(-7))); // same weekday a week earlier
    }

    @Test
    void reloadKeepsTheSelectionOtherwiseAndStillTellsListeners() throws Exception {
        filter(false).setDaySelected(otherDay, true);
        // A paths change and then a day change each reload and notify, so 1 + 1 + 1 = 3.
        session.pathsChanged(ApplicationPaths.getInstance());
        SwingUtilities.invokeAndWait(() -> { });
        newDay(session);

        assertEquals(3, changes.get());
        assertTrue(filter.isDaySelected(otherDay));
        assertFalse(filter.isDaySelected(today));
        // Only otherDay is selected, so the filter yields a single day range.
        assertEquals(1, filter.getDayRanges().length);
    }

    @Test
    void disposedFilterIsNoLongerReloaded() throws Exception {
        filter(true).setDaySelected(otherDay, true);
        // Disposed before the new-day event, so otherDay stays selected.
        filter.dispose();
        newDay(session);
        assertTrue(filter.isDaySelected(otherDay));
    }

    @Test
    void filterDisposedAfterTheClientConnectedIsNoLongerReloaded() throws Exception {
        filter(true).setDaySelected(otherDay, true); // registered offline, with the default client
        ClientContext context = ClientContext.current();
        int id = context.clientId();
        boolean connected = ClientContext.isConnected();
        // While disposing, the context shows another client id and a connected state, and both are
        // restored in finally. Dispose must still stop reloads from the session for the default
        // client it registered with.
        context.setClientId(ClientIds.DEFAULT_CLIENT_ID + 1);
        context.setConnected(true);
        try {
            filter.dispose();
        } finally {
            context.setConnected(connected);
            context.setClientId(id);
        }
        newDay(session);
        assertTrue(filter.isDaySelected(otherDay));
    }
}

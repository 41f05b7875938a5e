package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfix.FixScheduleResponse;
import jfix.ProxyMessage;

/** The trading hours asked for one request: callers queue behind a single query and all hear its answer, later ones at once. */
class RequestNotificationTest {

    /** The request whose queries are counted; the answer is given by the test. */
    private final List<String> queries = new ArrayList<>();
    private final ExchangeRequest request = new ExchangeRequest() {
        @Override public boolean isReady() { return true; }
        @Override public String getName() { return "XNYS"; }
        @Override public IRequestKey.RequestKeyType getRequestKeyType() { return IRequestKey.RequestKeyType.NATIVE; }
        @Override public String getQueryId() { return "q1"; }
        @Override public void reset() { }
        @Override public void sendQuery(RequestNotification notification) { queries.add("query"); }
    };
    private final RequestNotification notification = new RequestNotification(request);
    private final List<String> heard = new ArrayList<>();

    /** A caller waiting for the hours, telling what it heard under its name. */
    private PendingRequest caller(String name) {
        return new PendingRequest() {
            @Override public Object getKey() { return name; }
            @Override public void onResult(TradingHours hours) { heard.add(name + " hours"); }
            @Override public void onUnavailable() { heard.add(name + " none"); }
        };
    }

    private static TradingHours noSessions() {
        return ExchangeSubscription.buildSchedule(new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001")));
    }

    private static TradingHours hoursOfToday() {
        String d = LocalDate.now(ZoneId.of("UTC")).format(DateTimeFormatter.BASIC_ISO_DATE);
        return ExchangeSubscription.buildSchedule(new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001"
                + "75=" + d + "\u00016841=" + d + "-09:00:00\u00016842=" + d + "-17:00:00\u00016844=Y\u0001")));
    }

    /** Runs the steps on the event thread, where the answers are handed out. */
    private static void onEventThread(Runnable steps) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(steps);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Test
    void queuedCallersShareOneQueryAndLaterOnesGetTheKeptHours() throws Throwable {
        onEventThread(() -> {
            notification.request(caller("a"));
            notification.request(caller("b"));
            assertEquals(List.of("query"), queries);
            TradingHours hours = hoursOfToday();
            notification.complete(hours);
            assertEquals(List.of("a hours", "b hours"), heard);
            assertSame(hours, notification.getSchedule());

            notification.request(caller("c"));
            assertEquals(List.of("a hours", "b hours", "c hours"), heard);
            assertEquals(1, queries.size(), "the kept hours need no query");
        });
    }

    @Test
    void noHoursTellTheQueuedCallersAndOnlyMissingHoursAreAskedAgain() throws Throwable {
        onEventThread(() -> {
            notification.request(caller("a"));
            notification.complete(null);
            assertEquals(List.of("a none"), heard);
            notification.request(caller("b"));
            assertEquals(2, queries.size());
            notification.complete(noSessions());
            assertEquals(List.of("a none", "b none"), heard, "hours without sessions are none");
            // hours without sessions are kept: a later caller is told at once, without a query
            notification.request(caller("c"));
            assertEquals(List.of("a none", "b none", "c none"), heard);
            assertEquals(2, queries.size());
        });
    }

    @Test
    void answersAreHeldBackWhileBusyAndDroppedAfterClose() throws Throwable {
        onEventThread(() -> {
            notification.request(caller("a"));
            notification.setBusy(true);
            notification.complete(hoursOfToday());
            assertEquals(List.of(), heard, "held back while busy");
            assertNull(notification.getSchedule());
            notification.setBusy(false);
            notification.complete(hoursOfToday());
            assertEquals(List.of("a hours"), heard);
            notification.close();
            assertNull(notification.getSchedule(), "closing forgets the hours");
            notification.complete(hoursOfToday());
            assertNull(notification.getSchedule());
        });
    }

    @Test
    void aRefreshAsksAgainAndTellsTheHoursBeforeAndAfter() throws Throwable {
        onEventThread(() -> {
            TradingHours before = hoursOfToday();
            notification.request(caller("a"));
            notification.complete(before);
            List<Object> refreshed = new ArrayList<>();
            notification.refresh((previous, current) -> {
                refreshed.add(previous);
                refreshed.add(current);
            });
            assertNull(notification.getSchedule());
            assertEquals(2, queries.size());
            TradingHours after = hoursOfToday();
            notification.complete(after);
            assertEquals(2, refreshed.size());
            assertSame(before, refreshed.get(0));
            assertSame(after, refreshed.get(1));
        });
    }
}

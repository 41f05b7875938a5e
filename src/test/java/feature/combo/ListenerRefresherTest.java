package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfix.FixScheduleResponse;
import jfix.ProxyMessage;

/** Suspending and reconnecting the hours service: waiting requests are held busy, then asked again; only active hours are released. */
class ListenerRefresherTest {

    private final ClientContext session = new ClientContext(null);
    private final RequestService service = new RequestService(session);
    private final List<String> queries = new ArrayList<>();

    @AfterEach void uninstall() { ClientContext.install(null); }

    /** A request that counts the queries sent for it under its name; the test gives the answers. */
    private ExchangeRequest request(String name) {
        return new ExchangeRequest() {
            @Override public boolean isReady() { return true; }
            @Override public String getName() { return name; }
            @Override public IRequestKey.RequestKeyType getRequestKeyType() { return IRequestKey.RequestKeyType.NATIVE; }
            @Override public String getQueryId() { return name; }
            @Override public void reset() { }
            @Override public void sendQuery(RequestNotification notification) { queries.add(name); }
        };
    }

    private RequestNotification asked(String name) {
        service.subscribe(request(name), new RequestCallback() { });
        return RequestService.notificationMap(service).values().stream()
                .filter(n -> n.getSource().getName().equals(name)).findFirst().get();
    }

    private static TradingHours hours(String sessions) {
        return ExchangeSubscription.buildSchedule(new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001" + sessions)));
    }

    private static TradingHours hoursOfToday() {
        String d = LocalDate.now(ZoneId.of("UTC")).format(DateTimeFormatter.BASIC_ISO_DATE);
        return hours("75=" + d + "\u00016841=" + d + "-00:00:01\u00016842=" + d + "-23:59:59\u00016844=Y\u0001");
    }

    @Test
    void suspendHoldsTheWaitingRequestsAndReconnectAsksThemAgain() throws Exception {
        ClientContext.install(session);
        SwingUtilities.invokeAndWait(() -> {
            RequestNotification waiting = asked("W");
            RequestNotification answered = asked("A");
            answered.complete(hoursOfToday());

            service.suspend();
            assertTrue(waiting.isBusy());
            assertFalse(answered.isBusy(), "hours already had are not held");
            waiting.complete(hoursOfToday());
            assertEquals(null, waiting.getSchedule(), "answers are held back while suspended");

            service.setConnected(true);
            assertFalse(waiting.isBusy());
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("W", "A", "W"), queries);
    }

    @Test
    void reconnectReleasesOnlyRequestsWhoseHoursAreActive() throws Exception {
        ClientContext.install(session);
        SwingUtilities.invokeAndWait(() -> {
            RequestNotification active = asked("A");
            active.complete(hoursOfToday());
            RequestNotification inactive = asked("I");
            inactive.complete(hours(""));
            active.setBusy(true);
            inactive.setBusy(true);

            service.setConnected(true);
            assertFalse(active.isBusy());
            assertTrue(inactive.isBusy());
        });
    }
}

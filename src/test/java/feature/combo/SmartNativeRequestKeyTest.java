package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.FixScheduleResponse;
import jfix.ProxyMessage;

/** A contract on one exchange gets its hours through that exchange's subscription, or hears there are none. */
class SmartNativeRequestKeyTest {

    private static final long HOUR = 3_600_000L;

    private final ClientContext session = new ClientContext(null);
    private final RequestService service = session.services().requestService();
    private final Contract2 contract = new Contract2(265598, "AAPL", null, "NYSE", "USD");
    private final List<String> heard = new ArrayList<>();

    @AfterEach void uninstall() { ClientContext.install(null); }

    private static TradingHours hours(String sessions) {
        return ExchangeSubscription.buildSchedule(new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001" + sessions)));
    }

    /** Asks the contract's hours once the exchange answered with the given hours. */
    private void askWhenExchangeAnswered(TradingHours exchangeHours) throws Exception {
        ClientContext.install(session);
        ExchangeSubscription sub = service.createSubscription(1, null, null, "NYSE", null, contract.getSessionId());
        RequestNotification n = new RequestNotification(sub);
        n.complete(exchangeHours);
        RequestService.notificationMap(service).put(sub.getKey(), n);
        RequestContext request = new RequestContext(contract);
        SwingUtilities.invokeAndWait(() -> service.subscribe(request, new RequestCallback() {
            @Override public void onResult(TradingHours h) { heard.add("hours " + h.currentDay().getDuration() / HOUR); }
            @Override public void onUnavailable() { heard.add("none"); }
        }));
        for (int i = 0; i < 4; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theExchangeHoursBecomeTheContractsHours() throws Exception {
        String d = LocalDate.now(ZoneId.of("UTC")).format(DateTimeFormatter.BASIC_ISO_DATE);
        askWhenExchangeAnswered(hours("75=" + d + "\u00016841=" + d + "-09:00:00\u00016842=" + d + "-17:00:00\u00016844=Y\u0001"));
        assertEquals(List.of("hours 8"), heard);
    }

    @Test
    void anExchangeWithoutSessionsLeavesTheContractWithoutHours() throws Exception {
        askWhenExchangeAnswered(hours(""));
        assertEquals(List.of("none"), heard);
    }
}

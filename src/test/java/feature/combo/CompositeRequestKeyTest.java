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

/** A smart request over several exchanges: one answer, sent when every exchange answered, their sessions merged. */
class CompositeRequestKeyTest {

    private static final long HOUR = 3_600_000L;

    private final ClientContext session = new ClientContext(null);
    private final RequestService service = session.services().requestService();
    private final List<TradingHours> heard = new ArrayList<>();

    @AfterEach void uninstall() { ClientContext.install(null); }

    private static TradingHours today(String open, String close) {
        String d = LocalDate.now(ZoneId.of("UTC")).format(DateTimeFormatter.BASIC_ISO_DATE);
        return ExchangeSubscription.buildSchedule(new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001"
                + "75=" + d + "\u00016841=" + d + "-" + open + "\u00016842=" + d + "-" + close + "\u00016844=Y\u0001")));
    }

    /** The exchange's hours are already known to the session. */
    private void known(Contract2 contract, String exchange, TradingHours hours) {
        ExchangeSubscription sub = service.createSubscription(1, null, null, exchange, null, contract.getSessionId());
        RequestNotification n = new RequestNotification(sub);
        n.complete(hours);
        RequestService.notificationMap(service).put(sub.getKey(), n);
    }

    /** Asks the hours of the contract over the exchanges and returns today's sessions of the one answer. */
    private DayRange ask(String primary, String exchanges, String... answers) throws Exception {
        ClientContext.install(session);
        Contract2 contract = new Contract2(265598, "AAPL", null, "SMART", "USD");
        contract.setPrimaryExchange(primary);
        String[] names = exchanges.split(",");
        for (int i = 0; i < names.length; i++)
            known(contract, names[i], today(answers[2 * i], answers[2 * i + 1]));
        RequestContext request = new RequestContext(contract, exchanges);
        SwingUtilities.invokeAndWait(() -> service.subscribe(request, new RequestCallback() {
            @Override public void onResult(TradingHours hours) { heard.add(hours); }
        }));
        for (int i = 0; i < 4; i++)
            SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, heard.size(), "one answer for all exchanges");
        return heard.get(0).currentDay();
    }

    @Test
    void theSessionsOfEveryExchangeAreMergedIntoOneAnswer() throws Exception {
        // the primary lists elsewhere: no exchange's hours replace the others
        DayRange day = ask("BATS", "NYSE,ARCA", "09:00:00", "12:00:00", "13:00:00", "15:00:00");
        assertEquals(2, day.size());
        assertEquals(5 * HOUR, day.getDuration());
    }

    @Test
    void islandHoursReplaceTheOthersWhenThePrimaryIsNasdaqOrIsland() throws Exception {
        assertEquals(2 * HOUR, ask("NASDAQ", "ARCA,ISLAND", "09:00:00", "12:00:00", "13:00:00", "15:00:00").getDuration());
        heard.clear();
        assertEquals(2 * HOUR, ask("ISLAND", "ARCA,ISLAND", "09:00:00", "12:00:00", "13:00:00", "15:00:00").getDuration());
        heard.clear();
        // any other primary: island hours are added like any exchange's
        assertEquals(5 * HOUR, ask("NYSE", "ARCA,ISLAND", "09:00:00", "12:00:00", "13:00:00", "15:00:00").getDuration());
    }
}

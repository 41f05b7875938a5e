package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.FixScheduleResponse;
import jfix.ProxyMessage;

/** Trading hour changes of linked exchange requests reach the listeners of the requests they are linked to. */
class RequestGraphTest {

    private final RequestService service = new RequestService(null);
    private final List<String> heard = new ArrayList<>();

    private static ExchangeRequest request(String key) {
        return new ExchangeRequest() {
            @Override public String getName() { return key; }
            @Override public String getQueryId() { return key; }
            @Override public IRequestKey.RequestKeyType getRequestKeyType() { return IRequestKey.RequestKeyType.NATIVE; }
            @Override public String toString() { return key; }
        };
    }

    private void listen(ExchangeRequest request) {
        service.addListener(request, new ChangeListener() {
            @Override public Runnable notifyChange(Set<Contract2> exchanges, Runnable flush) { return null; }
            @Override public void onUnsolicited(ExchangeRequest changed) { heard.add(request + " heard " + changed); }
        });
    }

    private static TradingHours hours() {
        return ExchangeSubscription.buildSchedule(new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001")));
    }

    @Test
    void aChangedLegTellsItsListenersAndLaterHourChangesOfItsComboTellTheCombosListeners() {
        ExchangeRequest combo = request("combo");
        ExchangeRequest leg = request("leg");
        service.getGraph().link(combo, leg);
        listen(combo);
        listen(leg);

        service.getGraph().notifyChanged(leg);
        assertEquals(List.of("leg heard leg"), heard);

        RequestService.hoursFor(service, combo).set(hours());
        assertEquals(List.of("leg heard leg", "combo heard combo"), heard);
    }

    @Test
    void requestsNotLinkedUnderTheChangedOneHearNothing() {
        ExchangeRequest combo = request("combo");
        ExchangeRequest leg = request("leg");
        ExchangeRequest other = request("other");
        service.getGraph().link(null, leg); // no parent: nothing is linked
        service.getGraph().link(combo, other);
        listen(combo);
        listen(other);

        service.getGraph().notifyChanged(leg);
        RequestService.hoursFor(service, combo).set(hours());
        assertEquals(List.of(), heard);

        service.getGraph().notifyChanged(combo); // the combo is no leg of anything
        assertEquals(List.of("combo heard combo"), heard);
    }

    @Test
    void collectingParentsStopsWhenTheLinksLeadBackToAnEarlierRequest() {
        ExchangeRequest combo = request("combo");
        ExchangeRequest leg = request("leg");
        service.getGraph().link(combo, leg);
        service.getGraph().link(leg, combo);
        Set<ExchangeRequest> reached = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> service.getGraph().collectParents(new HashSet<>(), combo));
        assertEquals(Set.of(combo, leg), reached);
    }
}

package ralrolia.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

import feature.combo.ComboBuilder;
import feature.combo.ExchangeRequest;
import feature.combo.TradingHours;
import jclient.Contract2;
import jfix.ColumnFilter;

/** Trading hours of a chart's contracts: asked once, the answer published to the clients, stale answers dropped. */
class TradingScheduleManagerTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 MSFT = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");

    private final TradingScheduleManager manager = new TradingScheduleManager(Runnable::run);

    /** A client recording what it is told. */
    private static final class Client extends ClientBase {
        final List<WeeklySchedule> states = new ArrayList<>();
        final List<ExchangeRequest> events = new ArrayList<>();
        int starts;
        @Override public void onChange(WeeklySchedule value) { states.add(value); }
        @Override public void onStart() { starts++; }
        @Override public void onEvent(ExchangeRequest event) { events.add(event); }
        @Override public Runnable onRequest(Set<Contract2> contracts, Runnable push) { return push; }
    }

    private static TradingHours hours() {
        ComboBuilder trading = new ComboBuilder();
        trading.setTimeZone("EST5EDT");
        for (int d = 20000103; d <= 20000107; d++) trading.addHours("0930", "1600", d, true);
        return new TradingHours(TimeZone.getTimeZone("EST5EDT"), "EST", trading.build(), trading.build(), null, 0);
    }

    /** Puts a request for the manager's contracts in flight, as subscribe does, and returns it. */
    private ScheduleRequester inFlight() {
        ScheduleRequester requester = new ScheduleRequester(manager, null);
        TradingScheduleManager.getClientRef(manager).set(requester);
        return requester;
    }

    @Test
    void answeredHoursArePublishedOnceToTheClientsAndKept() {
        Client chart = new Client(), other = new Client();
        manager.addClient(chart);
        manager.addClient(other);
        manager.setContracts(true, IBM);
        ScheduleRequester request = inFlight();
        request.onResult(hours());
        assertEquals(1, chart.states.size());
        assertSame(chart.states.get(0), other.states.get(0));
        assertEquals(5, manager.getState().countActiveDays());
        assertTrue(manager.isInactive(), "a schedule is held");

        request.onResult(hours());
        assertEquals(1, chart.states.size(), "a second answer is dropped");
        Client late = new Client();
        manager.subscribe(late);
        assertSame(manager.getState(), late.states.get(0), "a later client gets the held schedule at once");
        assertEquals(0, late.starts);

        Client next = new Client();
        manager.subscribeWith(true, next, MSFT);
        assertTrue(next.isReady());
        assertEquals(1, next.starts, "other contracts start a new request");
    }

    @Test
    void otherContractsDropTheAnswerInFlightAndNoHoursPublishTheNullSchedule() {
        Client chart = new Client();
        manager.setContracts(true, IBM);
        manager.addClient(chart);
        ScheduleRequester stale = inFlight();
        manager.setContracts(true, IBM);
        assertSame(stale, TradingScheduleManager.getClientRef(manager).get(), "the same contracts keep the request");
        manager.setContracts(true, MSFT);
        stale.onResult(hours());
        assertTrue(chart.states.isEmpty());

        inFlight().onResult(null);
        assertEquals(List.of(WeeklySchedule.NULL_SCHEDULE), chart.states);
    }

    @Test
    void hoursOfSeveralContractsAreMergedIntoOneSchedule() {
        Client chart = new Client();
        manager.setContracts(true, IBM, MSFT);
        manager.addClient(chart);
        ScheduleRequester request = inFlight();
        Collection<TradingHours> results = new ConcurrentLinkedQueue<>();
        CountDownLatch latch = new CountDownLatch(3);
        CollectingListener answers = new CollectingListener(request, results, latch);
        answers.onSchedule(hours());
        answers.onSchedule(null);
        answers.onSchedule(hours());
        assertEquals(0, latch.getCount(), "every answer counts, empty or not");
        new ScheduleMerger(request, latch, List.of(IBM, MSFT), results).run();
        assertEquals(1, chart.states.size());
        assertEquals(5, chart.states.get(0).countActiveDays());
    }

    @Test
    void exchangeEventsGoToTheClientAChartSwitchedFrom() {
        Client previous = new Client(), current = new Client();
        manager.switchClient(previous, true, current, IBM);
        ClientForwarder forwarder = new ClientForwarder(manager);
        Runnable push = () -> { };
        forwarder.onUpdate(null);
        assertEquals(1, previous.events.size());
        assertSame(push, forwarder.onRequest(Set.of(IBM), push));
        assertEquals(1, current.starts);
        assertNull(new ClientForwarder(new TradingScheduleManager(Runnable::run)).onRequest(Set.of(IBM), push), "no client attached");
    }
}

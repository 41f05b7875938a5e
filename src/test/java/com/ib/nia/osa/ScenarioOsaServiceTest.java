/*
 * Drives ScenarioOsaService against a fake control channel that records every sent message, and a
 * proxy scenario that answers the calls the service makes. Each request is read back as the last
 * OsaCommand sent, so the tests see what it carries: the scenario, the contract set and the cancel
 * flag. Other tests compare the scenario's model date with a fixed calendar date and check the put
 * and drain hand-off of adjusted entries.
 */
package com.ib.nia.osa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.message.OsaCommand;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.service.CalendarService;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

/** A what-if scenario's link to the engine: its requests go out as commands and its adjusted prices are handed out once. */
class ScenarioOsaServiceTest {

    private static final ContractID UND = new ContractID(81001);
    private static final Expiry DEC = new Expiry("20301220");
    private final List<QueueMessage> sent = new ArrayList<>();
    /**
     * The calendar proxy answers every method returning GregorianCalendar with 2 January 2030
     * (month 0 is January) and null for anything else, so today is 20300102 for matchesModelDate.
     */
    private static final CalendarService TODAY = (CalendarService) Proxy.newProxyInstance(CalendarService.class.getClassLoader(),
            new Class<?>[] {CalendarService.class}, (p, m, a) -> m.getReturnType() == GregorianCalendar.class ? new GregorianCalendar(2030, 0, 2) : null);

    /**
     * send appends in order, so the last element of sent is the newest request; refresh empties
     * the list.
     */
    private final ControlChannel channel = new ControlChannel() {
        @Override public long now() { return 0; }
        @Override public CalendarService getCalendar() { return TODAY; }
        @Override public void send(QueueMessage message) { sent.add(message); }
        @Override public void refresh() { sent.clear(); }
    };

    /**
     * The proxy reports one underlying UND and one expiry DEC, and gives the supplied model date,
     * price and volatility for any conid or expiry. hashCode and equals are answered by hand so
     * the proxy can live in sets and maps. Other boolean methods return false because returning
     * null for a primitive result would throw.
     */
    private static CustomScenarioITF scenario(Expiry modelDate, ScenarioScalar price, ScenarioScalar vol) {
        return (CustomScenarioITF) Proxy.newProxyInstance(CustomScenarioITF.class.getClassLoader(), new Class<?>[] {CustomScenarioITF.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getScenarioId": return "s1";
                        case "getModelDate": return modelDate;
                        case "getUnderlyingConids": return Set.of(UND);
                        case "getUnderlyingPriceForConid": return price;
                        case "getOptionExpiries": return Set.of(DEC);
                        case "getOptionVolatilityForExpiry": return vol;
                        case "getForwardPriceAdjustment": return null;
                        case "hashCode": return 1;
                        case "equals": return p == a[0];
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    /**
     * Needs at least one message in sent, and the newest must be an OsaCommand, or this throws.
     */
    private ScenarioRequest lastRequest() {
        return ((OsaCommand) sent.get(sent.size() - 1)).getRequest();
    }

    @Test
    void requestsGoToTheEngineAsCommandsForTheScenario() {
        CustomScenarioITF s = scenario(null, ScenarioScalar.NULL, null);
        ScenarioOsaService service = new ScenarioOsaService(channel, s);
        service.requestAdjustments(Set.of(UND));
        assertSame(s, lastRequest().getScenario());

        // The repeated 81002 collapses, so the request holds the two-element set {81002, 81003}.
        service.updateContracts(new ContractID(81002), new ContractID(81002), new ContractID(81003));
        assertEquals(Set.of(new ContractID(81002), new ContractID(81003)), lastRequest().getContracts());
        assertFalse(lastRequest().isCancel());
        service.cancelContracts(new ContractID(81002));
        assertTrue(lastRequest().isCancel());
        // Clearing sends a cancel whose contract set is null rather than a list of contracts.
        service.clearAdjustments();
        assertTrue(lastRequest().isCancel());
        assertNull(lastRequest().getContracts());
        // One message each for the request, update, cancel and clear.
        assertEquals(4, sent.size());
    }

    @Test
    void theModelDateMatchesOnlyTodayWithNoAdjustment() {
        Expiry today = new Expiry("20300102");
        // Today is 20300102, so a matching date with a NULL price and NULL volatility matches.
        assertTrue(new ScenarioOsaService(channel, scenario(today, ScenarioScalar.NULL, ScenarioScalar.NULL)).matchesModelDate());
        // The second case is one day off, and the third has a 5 percent price change. The fourth
        // has no model date and a 0.01 volatility shift.
        assertFalse(new ScenarioOsaService(channel, scenario(new Expiry("20300103"), ScenarioScalar.NULL, null)).matchesModelDate());
        assertFalse(new ScenarioOsaService(channel, scenario(today, ScenarioScalar.percent(5), null)).matchesModelDate());
        assertFalse(new ScenarioOsaService(channel, scenario(null, ScenarioScalar.NULL, ScenarioScalar.shift(0.01))).matchesModelDate());
    }

    @Test
    void entriesAreHandedOutOnceWithTheLatestPerContract() {
        ScenarioOsaService service = new ScenarioOsaService(channel, scenario(null, ScenarioScalar.NULL, null));
        // Two entries for the same contract UND; the second is the one expected back.
        AdjustedEntry first = new AdjustedEntry(1, 2.0, 100, UND, (java.util.Calendar) null, 0, 0, 0, null, null);
        AdjustedEntry second = new AdjustedEntry(2, 2.5, 101, UND, (java.util.Calendar) null, 0, 0, 0, null, null);
        service.putEntries(Map.of(UND, first));
        service.putEntries(Map.of(UND, second));
        // An empty put adds nothing and leaves the pending entry for UND in place.
        service.putEntries(Map.of());
        // The second put replaced the first for UND, so the drain returns only the second.
        assertEquals(Map.of(UND, second), service.drainEntries());
        // Draining empties the pending entries, so an immediate second drain gives an empty map.
        assertTrue(service.drainEntries().isEmpty());
    }
}

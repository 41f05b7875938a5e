package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.FixScheduleResponse;
import jfix.ProxyMessage;

/** A combo's hours: asked leg by leg, delivered once as the times every leg trades. */
class ComboLegCollectorTest {

    /** What the combo's notification was handed. */
    private final List<Checks> delivered = new ArrayList<>();
    private final RequestNotification sink = new RequestNotification(null) {
        @Override public void deliver(Checks answer) { delivered.add(answer); }
    };

    @AfterEach void uninstall() { ClientContext.install(null); }

    private static Contract2 leg(int conid, String symbol) {
        Contract2 c = new Contract2(conid, symbol, null, "SMART", "USD");
        c.setLocalSymbol(symbol);
        return c;
    }

    private static Contract2 combo(String... legSymbols) {
        List<ComboLeg> legs = new ArrayList<>();
        List<Contract2> legContracts = new ArrayList<>();
        int conid = 100;
        for (String s : legSymbols) {
            Contract2 c = leg(conid++, s);
            legContracts.add(c);
            legs.add(new ComboLeg(c, 1, ComboLeg.BUY));
        }
        Contract2 combo = new Contract2(0, "BAG", null, "SMART", "USD");
        combo.setLegs(legContracts);
        combo.setComboDefinition(new ComboDefinition(legs));
        return combo;
    }

    private static Checks hoursOfToday(String open, String close) {
        String d = LocalDate.now(ZoneId.of("UTC")).format(DateTimeFormatter.BASIC_ISO_DATE);
        return new Checks(ExchangeSubscription.buildSchedule(new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001"
                + "75=" + d + "\u00016841=" + d + "-" + open + "\u00016842=" + d + "-" + close + "\u00016844=Y\u0001"))));
    }

    private static TimeRange firstSession(Checks c) {
        return c.getHours().getHours()[0].get(0);
    }

    @Test
    void comboHoursAreDeliveredOnceWhenTheLastLegArrivesAsTheOverlapOfTheLegs() {
        ComboLegCollector collector = new ComboLegCollector(combo("AAA", "BBB"), sink, new ClientContext(null));

        collector.onLeg(hoursOfToday("09:00:00", "17:00:00"));
        assertTrue(delivered.isEmpty(), "nothing before every leg answered");
        collector.onLeg(hoursOfToday("12:00:00", "20:00:00"));

        assertEquals(1, delivered.size());
        TimeRange expected = firstSession(hoursOfToday("12:00:00", "17:00:00"));
        TimeRange got = firstSession(delivered.get(0));
        assertEquals(expected.getStart(), got.getStart());
        assertEquals(expected.getEnd(), got.getEnd());
    }

    @Test
    void onlyTheFirstFillOrCancelMarkReachesTheNotification() {
        ComboLegCollector collector = new ComboLegCollector(combo("AAA", "BBB"), sink, new ClientContext(null));

        collector.onCancelled();
        collector.onFilled();
        collector.onCancelled();

        assertEquals(1, delivered.size());
        assertSame(ComboLegCollector.cancelMarker, delivered.get(0));
    }

    @Test
    void comboRequestAsksEveryLegAndCancelsOnceWhenTheSessionKnowsNoLeg() {
        ClientContext session = new ClientContext(null);
        ClientContext.install(session);
        Contract2 combo = combo("AAA", "BBB");
        ComboRequest request = new ComboRequest(combo);
        assertTrue(request.isComboEligible());

        request.request(sink);

        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).isCancelled());
    }

    @Test
    void aLinkedContractTakesItsLegsFromItsParentCombo() {
        Contract2 parent = combo("AAA", "BBB", "CCC");
        Contract2 linked = leg(7, "LNK");
        linked.setParent(parent);

        assertTrue(new ComboRequest(linked).isComboEligible());
        assertEquals(3, ComboRequest.resolveLegs(linked).legCount());
        assertFalse(new ComboRequest(leg(8, "PLAIN")).isComboEligible());
    }
}

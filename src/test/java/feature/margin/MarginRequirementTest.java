package feature.margin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.MarketBook;
import jfix.ColumnFilter;

/** Margin requirements: reading the server's tag=value text and keeping the margin record subscribed while anyone listens. */
class MarginRequirementTest {

    private static final String FULL = "ContractType=STK;TradingCurrency=USD;MarginUnit=PCT;LongInitial=0.25;"
            + "ShortInitial=0.3;LongMaintenance=0.2;ShortMaintenance=0.35";

    private static int conid = 9500;

    /** Counts the updates it is told of. */
    private static final class Listener implements MarginRequirementListener {
        final boolean reverse;
        final List<MarginRequirement> updates = new ArrayList<>();

        Listener(boolean reverse) {
            this.reverse = reverse;
        }

        @Override
        public boolean isReverse() {
            return reverse;
        }

        @Override
        public void onUpdate(MarginRequirement requirement) {
            updates.add(requirement);
        }
    }

    /** The margin entries subscribed to the contract's record, as "normal"/"reverse". */
    private static List<String> entries(Contract2 c) {
        List<String> result = new ArrayList<>();
        for (Object h : c.getRecordManager().getListeners()) {
            result.add(((MarginEntry) h).isReverse() ? "reverse" : "normal");
        }
        return result;
    }

    @Test
    void everyTagGoesToItsOwnField() {
        MarginRequirement m = MarginRequirement.parse(FULL);
        assertEquals("STK", m.getContractType());
        assertEquals("USD", m.getTradingCurrency());
        assertEquals("PCT", m.getMarginUnit());
        assertEquals(0.25, m.getLongInitial());
        assertEquals(0.3, m.getShortInitial());
        assertEquals(0.2, m.getLongMaintenance());
        assertEquals(0.35, m.getShortMaintenance());
    }

    @Test
    void badTokensAreSkippedAndALaterTagWins() {
        MarginRequirement m = MarginRequirement.parse("junk;=9;Other=1;" + FULL + ";LongInitial=0.5;ContractType=OPT");
        assertEquals(0.5, m.getLongInitial());
        assertEquals("OPT", m.getContractType());
        assertEquals(0.35, m.getShortMaintenance());
        assertNull(MarginRequirement.parse(""));
        assertNull(MarginRequirement.parse(null));
        assertThrows(NumberFormatException.class, () -> MarginRequirement.parse(FULL + ";ShortInitial=high"));
    }

    @Test
    void recordIsSubscribedFromTheFirstListenerToTheLast() {
        Contract2 c = new Contract2(conid++, "MRG", ColumnFilter.STOCK, "SMART", "USD");
        MarketBook book = c.getRecordManager();
        MarginRequirement m = MarginRequirement.parse(FULL);
        Listener first = new Listener(false), second = new Listener(false);
        m.addListener(c, first, false, 3);
        assertEquals(List.of("normal"), entries(c));
        assertEquals(1, first.updates.size(), "told of the subscription");
        m.addListener(c, second, false, 3);
        assertEquals(List.of("normal"), entries(c), "a second listener joins it");

        book.fireEvent(RecordEvent.UPDATED);
        assertEquals(2, first.updates.size());
        assertEquals(List.of(m), second.updates);

        m.removeListener(c, new Listener(false), false);
        m.removeListener(c, first, false);
        assertEquals(List.of("normal"), entries(c), "still listened to");
        m.unsubRef(c, second);
        assertEquals(List.of(), entries(c));
        book.fireEvent(RecordEvent.UPDATED);
        assertEquals(1, second.updates.size());
    }

    @Test
    void reverseListenersUseTheReverseEntry() {
        Contract2 c = new Contract2(conid++, "MRG", ColumnFilter.STOCK, "SMART", "USD");
        MarginRequirement m = MarginRequirement.parse(FULL);
        Listener reverse = new Listener(true);
        m.addListener(c, reverse, true, 3);
        assertEquals(List.of("reverse"), entries(c));
        m.removeListener(c, reverse, false); // the normal entry is not the one subscribed
        assertEquals(List.of("reverse"), entries(c));
        m.addListener(c, reverse, true, 3);
        m.unsubRef(c, reverse);
        assertEquals(List.of(), entries(c));
    }
}

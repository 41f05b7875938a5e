package trader.alert.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import trader.alert.data.MarketCondition;

/** The alert wizard's instrument page: what it shows of a condition's instrument and how it saves what is there. */
class InstrumentPageTest {

    private static MarketCondition condition(String name, String exchange, ColumnFilter type) {
        MarketCondition c = new MarketCondition();
        c.setName(name);
        c.setExchange(exchange);
        c.setType(type);
        return c;
    }

    private static MarketCondition roundTrip(MarketCondition loaded) throws Exception {
        MarketCondition[] saved = new MarketCondition[1];
        SwingUtilities.invokeAndWait(() -> {
            InstrumentPage page = InstrumentPage.create();
            page.loadFrom(loaded, true, null);
            try {
                saved[0] = (MarketCondition) page.saveTo(new MarketCondition());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return saved[0];
    }

    @Test
    void savedInstrumentIsNormalisedAndUnknownPartsBecomeAny() throws Exception {
        MarketCondition eur = roundTrip(condition(" eur ", "idealpro", ColumnFilter.CASH));
        assertEquals("EUR", eur.getName());
        assertEquals("IDEALPRO", eur.getExchange());
        assertEquals(ColumnFilter.CASH, eur.getSecType());

        MarketCondition odd = roundTrip(condition("es", "NOWHERE", ColumnFilter.ANY));
        assertEquals("ES", odd.getName());
        assertEquals("ANY", odd.getExchange(), "an exchange the market data does not know");
        assertEquals(ColumnFilter.ANY, odd.getSecType());
    }
}

package feature.fx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Price display settings keyed by sec type, symbol and currency: identity, order and split restore. */
class PriceDisplayConfigTest {

    @Test
    void configsAreIdentifiedAndOrderedByTheirFieldsSeparately() {
        PriceDisplayConfig ab = new PriceDisplayConfig("AB", "C");
        PriceDisplayConfig a = new PriceDisplayConfig("A", "BC");
        assertNotEquals(ab, a); // fields do not run into each other
        assertEquals(new PriceDisplayConfig("CASH", "EUR", "USD"), new PriceDisplayConfig("CASH", "EUR", "USD"));
        assertEquals(new PriceDisplayConfig("CASH", "EUR", "USD").hashCode(), new PriceDisplayConfig("CASH", "EUR", "USD").hashCode());

        PriceDisplayConfig eurUsd = new PriceDisplayConfig("CASH", "EUR", "USD");
        PriceDisplayConfig eur = new PriceDisplayConfig("CASH", "EUR");
        PriceDisplayConfig cash = new PriceDisplayConfig("CASH");
        PriceDisplayConfig gbp = new PriceDisplayConfig("CASH", "GBP");
        TreeSet<PriceDisplayConfig> sorted = new TreeSet<>(Arrays.asList(gbp, eurUsd, cash, eur, new PriceDisplayConfig("CASH", "EUR")));
        assertEquals(List.of(cash, eur, eurUsd, gbp), List.copyOf(sorted)); // each config after its parent

        // a changed field changes the identity
        PriceDisplayConfig changing = new PriceDisplayConfig("CASH", "EUR", "USD");
        assertEquals(eurUsd, changing);
        changing.setCurrency("CHF");
        assertNotEquals(eurUsd, changing);
        changing.setSymbol("USD");
        assertEquals(new PriceDisplayConfig("CASH", "USD", "CHF"), changing);
    }

    @Test
    void depthAndNameFollowTheMostSpecificField() {
        assertEquals(0, new PriceDisplayConfig().getMissingFieldCode());
        assertEquals(1, new PriceDisplayConfig("STK").getMissingFieldCode());
        assertEquals(2, new PriceDisplayConfig("CASH", "EUR").getMissingFieldCode());
        assertEquals(3, new PriceDisplayConfig("CASH", "EUR", "USD").getMissingFieldCode());
        assertEquals("STK", new PriceDisplayConfig("STK").toString());
        assertEquals("EUR", new PriceDisplayConfig("CASH", "EUR").toString());
        assertEquals("USD", new PriceDisplayConfig("CASH", "EUR", "USD").toString());
    }

    @Test
    void restoringSplitsReportsAChangeAndLoadedDefaultsAreShared() {
        PriceDisplayConfig config = new PriceDisplayConfig("CASH", "EUR", "USD");
        assertTrue(config.areSplitsUnset());
        assertFalse(config.restoreSplits());
        config.setSavedSecondSplit(4);
        assertTrue(config.restoreSplits());
        assertEquals(4, config.getSecondSplit());
        assertEquals(-1, config.getFirstSplit());
        assertFalse(config.areSplitsUnset());
        assertFalse(config.restoreSplits()); // nothing left to restore
        config.setSavedFirstSplit(2);
        assertTrue(config.restoreSplits());

        assertSame(PriceDisplayConfig.DEFAULT, new PriceDisplayConfig().readResolve());
        PriceDisplayConfig loaded = new PriceDisplayConfig("STK");
        assertSame(loaded, loaded.readResolve());
    }
}

package belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.configure.order.algo.AlgoAttributePreset;

/** The sleeve algo settings an order carries, written to FIX text between the 4165 and 4166 markers and read back. */
class AlgorithmSleeveSettingsTest {

    private static final String SOH = "\u0001";

    private static AlgorithmSleeveSettings sleeve(String exchange, String pctVol) {
        AlgorithmSleeveSettings sleeve = new AlgorithmSleeveSettings();
        sleeve.getAlgoExchangeSettings().setAlgoExchange(exchange);
        sleeve.getAlgoExchangeSettings().getAlgoAttributeMap()
                .addPreset(new AlgoAttributePreset().fromString("4091=maxPctVol" + SOH + "4092=" + pctVol + SOH));
        return sleeve;
    }

    @Test
    void savedSleeveReadsBackEqualEvenWithFavoritesAfterIt() {
        AlgorithmSleeveSettings saved = sleeve("SMART", "0.1");
        String text = saved.serialize();
        assertTrue(text.startsWith("4165=1" + SOH + "4089=SMART" + SOH + "4090=1" + SOH), text);
        assertTrue(text.endsWith("4092=0.1" + SOH + "4166=1" + SOH), text);

        AlgorithmSleeveSettings read = new AlgorithmSleeveSettings().deserialize(text);
        assertEquals(saved, read);
        assertEquals(saved.hashCode(), read.hashCode());

        AlgorithmFavoritesSettings favorites = new AlgorithmFavoritesSettings();
        AlgoExchangeSettings island = new AlgoExchangeSettings();
        island.setAlgoExchange("ISLAND");
        favorites.getAlgoExchangeSettings().add(island);
        assertEquals(saved, new AlgorithmSleeveSettings().deserialize(text + favorites.serialize()),
                "the favorites after the end marker are not part of the sleeve");
    }

    @Test
    void textWithoutAWholeSleeveKeepsTheCurrentSettings() {
        AlgorithmSleeveSettings current = sleeve("SMART", "0.1");
        AlgoExchangeSettings before = current.getAlgoExchangeSettings();
        current.deserialize("4089=IBALGO" + SOH);
        current.deserialize("4165=1" + SOH + "4166=1" + SOH);
        current.deserialize("4089=IBALGO" + SOH + "4166=1" + SOH);
        assertSame(before, current.getAlgoExchangeSettings());
        assertEquals(sleeve("SMART", "0.1"), current);

        current.deserialize(sleeve("IBALGO", "0.2").serialize());
        assertNotSame(before, current.getAlgoExchangeSettings(), "a read sleeve replaces the settings object");
        assertEquals(sleeve("IBALGO", "0.2"), current);
    }

    @Test
    void mergingCopiesIntoTheSameSettingsAndIgnoresNull() {
        AlgorithmSleeveSettings sleeve = new AlgorithmSleeveSettings();
        AlgoExchangeSettings held = sleeve.getAlgoExchangeSettings();
        sleeve.mergeFrom(null);
        assertEquals(new AlgorithmSleeveSettings(), sleeve);

        sleeve.mergeFrom(sleeve("SMART", "0.1"));
        assertSame(held, sleeve.getAlgoExchangeSettings());
        assertEquals("SMART", held.getAlgoExchange());
        assertEquals("0.1", held.getAlgoAttributeMap().get("maxPctVol").getValue());
        assertEquals(sleeve("SMART", "0.1"), sleeve);
        assertNotEquals(sleeve("SMART", "0.2"), sleeve);
    }
}

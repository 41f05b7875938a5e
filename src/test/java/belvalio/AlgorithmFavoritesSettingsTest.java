package belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.configure.order.algo.AlgoAttributePreset;
import norrivio.algo.Algorithm;

/** The favourite algo settings per exchange, saved to and read back from FIX text. */
class AlgorithmFavoritesSettingsTest {

    private static final String SOH = "\u0001";

    private static AlgoExchangeSettings exchange(String name) {
        AlgoExchangeSettings settings = new AlgoExchangeSettings();
        settings.setAlgoExchange(name);
        return settings;
    }

    private static AlgorithmFavoritesSettings favorites(String... exchanges) {
        AlgorithmFavoritesSettings favorites = new AlgorithmFavoritesSettings();
        for (String name : exchanges) {
            favorites.getAlgoExchangeSettings().add(exchange(name));
        }
        return favorites;
    }

    @Test
    void savedFavoritesReadBackEqualWithTheirPresets() {
        AlgorithmFavoritesSettings saved = favorites("SMART", "IBALGO");
        AlgoExchangeSettings smart = saved.getAlgoExchangeSettings().get(0);
        smart.getAlgoAttributeMap().addPreset(new AlgoAttributePreset().fromString("4091=maxPctVol" + SOH + "4092=0.1" + SOH));
        smart.getAlgoAttributeMap().addPreset(new AlgoAttributePreset().fromString("4091=startTime" + SOH + "4092=09:30:00" + SOH));
        String text = saved.serialize();
        assertTrue(text.startsWith("4201=1" + SOH + "4202=2" + SOH + "4089=SMART" + SOH + "4090=2" + SOH), text);
        assertTrue(text.endsWith("4089=IBALGO" + SOH + "4090=0" + SOH), text);

        AlgorithmFavoritesSettings read = new AlgorithmFavoritesSettings().deserialize(text);
        assertEquals(saved, read);
        assertEquals("09:30:00", read.getAlgoExchangeSettings().get(0).getAlgoAttributeMap().get("startTime").getValue());
    }

    @Test
    void presetPricesHoldingTagDigitsReadBackWhole() {
        AlgorithmFavoritesSettings saved = favorites("SMART", "IBALGO");
        AlgoExchangeSettings smart = saved.getAlgoExchangeSettings().get(0);
        smart.getAlgoAttributeMap().addPreset(new AlgoAttributePreset().fromString("4091=limitPrice" + SOH + "4092=4089.25" + SOH));
        smart.getAlgoAttributeMap().addPreset(new AlgoAttributePreset().fromString("4091=stopPrice" + SOH + "4092=4201.5" + SOH));
        assertEquals(saved, new AlgorithmFavoritesSettings().deserialize(saved.serialize()));
    }

    @Test
    void favoritesAfterASleeveSectionAreFound() {
        String text = "4166=1" + SOH + "9999=x" + SOH + favorites("SMART").serialize();
        assertEquals(favorites("SMART"), new AlgorithmFavoritesSettings().deserialize(text));
    }

    @Test
    void textWithoutFavoritesLeavesTheSettingsEmpty() {
        assertTrue(new AlgorithmFavoritesSettings().deserialize("4089=SMART" + SOH)
                .getAlgoExchangeSettings().isEmpty());
        assertTrue(new AlgorithmFavoritesSettings().deserialize("4166=1" + SOH)
                .getAlgoExchangeSettings().isEmpty());
    }

    @Test
    void withoutAnAlgoTheOnlyEntryIsUsedWhenItsExchangeMatches() {
        AlgorithmFavoritesSettings favorites = favorites("SMART");
        assertSame(favorites.getAlgoExchangeSettings().get(0), favorites.findSettings("SMART", null));
        assertSame(favorites.getAlgoExchangeSettings().get(0), favorites.findSettings("SMART", Algorithm.NONE));
        assertNull(favorites.findSettings("ISLAND", null));
        assertNull(favorites("SMART", "ISLAND").findSettings("SMART", null));
    }

    @Test
    void mergingReplacesTheEntriesAndIgnoresNull() {
        AlgorithmFavoritesSettings favorites = favorites("SMART");
        favorites.mergeFrom(null);
        assertEquals(favorites("SMART"), favorites);
        favorites.mergeFrom(favorites("ISLAND", "ARCA"));
        assertEquals(favorites("ISLAND", "ARCA"), favorites);
    }
}

/*
 * Tests the TifChoices returned by the session's tifLoader. A time in force withheld by a noTif
 * feature flag drops out of the allowed list, and its selector names the feature it needs. The
 * stop leg's combo offers only lasting times in force with GTC selected. The main leg's combo
 * selects the preset's own time in force. Combo entries and allowed names are display names, while
 * the preset and the flag use short codes.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import veldaren.TifComboBox;

/** The times in force the order presets panel offers, as the session's TIF loader fills its combos. */
class TifChoicesTest {

    private final ClientContext context = new ClientContext(null);

    /**
     * Copies the combo's entries in display order so tests can check what it offers.
     */
    private static List<Object> items(TifComboBox combo) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            out.add(combo.getItemAt(i));
        }
        return out;
    }

    @Test
    void withheldTimeInForceIsLeftOutAndNamesTheFeatureItNeeds() {
        // Turning on noTif.GTD withholds Good till date.
        context.setFeatureEnabled("noTif.GTD", true);
        TifChoices tifs = context.tifLoader();

        assertFalse(tifs.allowedTifs().contains("Good till date"));
        assertTrue(tifs.allowedTifs().contains("Good till cancelled"));
        // getSelector is keyed by display name, so the short code GTC finds nothing.
        assertNull(tifs.getSelector("GTC"));
        // The withheld entry's selector is a Feature with the id TIF_GTD.
        assertEquals("TIF_GTD", ((feature.selector.Feature) tifs.getSelector("Good till date")).getId());
    }

    @Test
    void stopLegOffersOnlyLastingTimesInForceAndPrefersGtc() {
        TifComboBox combo = new TifComboBox();
        context.tifLoader().fillThirdTifs(combo, new OrderDefault(ColumnFilter.STOCK));

        assertFalse(items(combo).contains("Immediate or cancel"));
        assertFalse(items(combo).contains("At the open"));
        // Good till cancelled is the selected entry for a stock preset left as it was built.
        assertEquals("Good till cancelled", combo.getSelectedItem());
    }

    @Test
    void mainLegSelectsThePresetsOwnTimeInForce() {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setTif("IOC");
        TifComboBox combo = new TifComboBox();
        context.tifLoader().fillMainTifs(combo, preset);

        // The preset's IOC code is shown and selected as Immediate or cancel.
        assertEquals("Immediate or cancel", combo.getSelectedItem());
    }
}

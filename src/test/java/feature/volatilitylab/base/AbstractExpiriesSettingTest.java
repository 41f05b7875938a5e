/*
 * Tests AbstractExpiriesSetting's three expiry lists (available, non-regular and historical) and
 * the colors initDefaults assigns from SeriesPalette. setting() fills the lists before calling
 * initDefaults, so the colors reflect the lists at that moment. Further tests cover updateFrom,
 * which copies lists and colors from another setting, and applyContract, which rebuilds the lists
 * from contract fields.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jfix.ContractInfoSimple;
import jfix.FixFieldReader;
import jutils.ArString;

/** The expiry lists of a volatility chart and the color each expiry is drawn in. */
class AbstractExpiriesSettingTest {

    private static AbstractExpiriesSetting setting(String[] available, String[] nonRegular, String[] historical) {
        AbstractExpiriesSetting s = new AbstractExpiriesSetting();
        // The lists must be filled before initDefaults, because the colors are assigned from their
        // contents.
        s.getAvailableItems().addAll(Arrays.asList(available));
        s.getNonRegularExpiries().addAll(Arrays.asList(nonRegular));
        s.getHistoricalItems().addAll(Arrays.asList(historical));
        s.initDefaults();
        return s;
    }

    @Test
    void colorsGoToRegularThenNonRegularThenHistoricalExpiries() {
        Color[] palette = SeriesPalette.getColors();
        // Regular expiries are the available ones that are neither non-regular nor historical. A,
        // B and C take colors 0 to 2, the available non-regular W takes 3, and the historical H
        // and H2 take 4 and 5. X is not available and gets none.
        AbstractExpiriesSetting s = setting(new String[] {"A", "W", "B", "H2", "C"}, new String[] {"W", "X"}, new String[] {"H", "H2"});
        assertEquals(palette[0], s.getColor("A"));
        assertEquals(palette[1], s.getColor("B"));
        assertEquals(palette[2], s.getColor("C"));
        assertEquals(palette[3], s.getColor("W")); // available non-regular after the regular ones
        assertEquals(palette[4], s.getColor("H")); // historical last, though not available
        assertEquals(palette[5], s.getColor("H2")); // an available historical one counts once, as historical
        assertEquals(Color.BLACK, s.getColor("X")); // non-regular but not available: no color
        assertEquals(Color.BLACK, s.getColor(null));
    }

    @Test
    void expiriesPastThePaletteReuseItsLastColor() {
        Color[] palette = SeriesPalette.getColors();
        // Two more regular expiries than the palette has colors.
        String[] many = new String[palette.length + 2];
        for (int i = 0; i < many.length; i++) {
            many[i] = "E" + (100 + i);
        }
        AbstractExpiriesSetting s = setting(many, new String[0], new String[] {"H"});
        assertEquals(palette[palette.length - 2], s.getColor(many[palette.length - 2]));
        assertEquals(palette[palette.length - 1], s.getColor(many[palette.length - 1]));
        // Both expiries beyond the palette share its last color, and the historical H, colored
        // after them, does too.
        assertEquals(palette[palette.length - 1], s.getColor(many[many.length - 1]));
        assertEquals(palette[palette.length - 1], s.getColor("H"));
    }

    @Test
    void updateFromCopiesChangedListsAndColorsAsOwnCopies() {
        AbstractExpiriesSetting target = setting(new String[] {"A"}, new String[0], new String[0]);
        AbstractExpiriesSetting source = setting(new String[] {"B", "A"}, new String[] {"A"}, new String[] {"H"});
        // Returns true because the target's lists differ from the source's.
        assertTrue(target.updateFrom(source));
        assertEquals(new ArString("B", "A"), target.getAvailableItems());
        assertEquals(new ArString("A"), target.getNonRegularExpiries());
        assertEquals(new ArString("H"), target.getHistoricalItems());
        assertEquals(source.getColor("A"), target.getColor("A"));
        assertEquals(source.getColor("H"), target.getColor("H"));
        source.getAvailableItems().add("C");
        // Adding to the source's list after the update leaves the target's list at two entries.
        assertEquals(2, target.getAvailableItems().size()); // a copy, not the source's list

        AbstractExpiriesSetting same = setting(new String[] {"A"}, new String[0], new String[0]);
        // Equal lists and equal colors report no change, and a null source reports none either.
        assertFalse(same.updateFrom(setting(new String[] {"A"}, new String[0], new String[0])));
        assertFalse(same.updateFrom(null));

        // equal lists but other colors still count as a change
        AbstractExpiriesSetting recolored = setting(new String[] {"A"}, new String[0], new String[] {"H"});
        // Clearing the historical list after initDefaults leaves H's color in place, so the lists
        // match those of same while the colors do not.
        recolored.getHistoricalItems().clear();
        assertTrue(same.updateFrom(recolored));
        assertEquals(recolored.getColor("H"), same.getColor("H"));
    }

    @Test
    void loadWithoutContractEmptiesTheListsAndKeepsTheColors() {
        AbstractExpiriesSetting s = setting(new String[] {"A", "B"}, new String[] {"B"}, new String[] {"H"});
        Color a = s.getColor("A");
        s.setWatchedExpiries(Arrays.asList("A", "Z"));
        // With no contract all lists are emptied, but colors assigned earlier stay.
        s.applyContract(null);
        assertTrue(s.getAvailableItems().isEmpty());
        assertTrue(s.getNonRegularExpiries().isEmpty());
        assertTrue(s.getHistoricalItems().isEmpty());
        assertEquals(a, s.getColor("A"));
        assertTrue(s.getWatchedExpiries().isEmpty()); // watched ones no longer offered are dropped
    }

    @Test
    void loadKeepsTheExpiriesNotYetPastSortedAndColorsThem() {
        FixFieldReader fields = new FixFieldReader();
        fields.put(55, "XYZ");
        fields.put(6775, "20991217,20000117,20980115");
        fields.put(6971, "20980115");
        AbstractExpiriesSetting s = new AbstractExpiriesSetting();
        s.getHistoricalItems().add("20000117");
        s.applyContract(new ContractInfoSimple(fields, null, new java.util.HashMap<>()));
        // The past date 20000117 is dropped and the other two are sorted ascending; the historical
        // entry set before the load is cleared.
        assertEquals(new ArString("20980115", "20991217"), s.getAvailableItems());
        assertEquals(new ArString("20980115"), s.getNonRegularExpiries());
        assertTrue(s.getHistoricalItems().isEmpty());
        Color[] palette = SeriesPalette.getColors();
        // The regular 20991217 takes the first color and the non-regular 20980115 the second, even
        // though it sorts first.
        assertEquals(palette[0], s.getColor("20991217"));
        assertEquals(palette[1], s.getColor("20980115"));
    }
}

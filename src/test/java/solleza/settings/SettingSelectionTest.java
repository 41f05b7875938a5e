/*
 * Checks SettingSelection, which wraps a list of offered ChartSettings and a primary. The primary
 * is the one given, else the first item, else null. resolveOrDefault keeps an offered setting and
 * returns the primary for anything else, including null. indexOf gives the primary's position for
 * a setting that is not offered. removeAll edits the caller's own list and falls back to the first
 * item once the primary is removed.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The settings a chart source offers, with the primary one taken when no other applies. */
class SettingSelectionTest {

    /**
     * Three distinct settings, used only as values for identity and list comparisons.
     */
    private final ChartSetting a = new InsiderSharesSettings();
    private final ChartSetting b = new SharesShortSettings();
    private final ChartSetting c = new InstPctSettings();

    @Test
    void primaryIsTheGivenOneElseTheFirstItem() {
        assertSame(b, new SettingSelection(b, new ArrayList<>(Arrays.asList(a, b))).getPrimary());
        assertSame(a, new SettingSelection(new ArrayList<>(Arrays.asList(a, b))).getPrimary());
        // An empty list with no primary given gives a null primary.
        assertNull(new SettingSelection(new ArrayList<>()).getPrimary());
    }

    @Test
    void anOfferedSettingIsKeptAndAnyOtherFallsBackToThePrimary() {
        SettingSelection s = new SettingSelection(b, new ArrayList<>(Arrays.asList(a, b)));
        assertSame(a, s.resolveOrDefault(a));
        assertSame(b, s.resolveOrDefault(c));
        assertSame(b, s.resolveOrDefault(null));
        assertEquals(0, s.indexOf(a));
        // c is not offered, so indexOf gives position 1, where the primary b sits.
        assertEquals(1, s.indexOf(c)); // the primary's place
        // If the primary is not in the list either, indexOf gives -1.
        assertEquals(-1, new SettingSelection(c, new ArrayList<>(Arrays.asList(a, b))).indexOf(c));
    }

    @Test
    void removeAllDropsTheItemsAndThePrimaryOnlyWhenRemoved() {
        List<ChartSetting> items = new ArrayList<>(Arrays.asList(a, b, c));
        SettingSelection s = new SettingSelection(c, items);
        Set<ChartSetting> gone = new HashSet<>(Arrays.asList(a));
        s.removeAll(gone);
        assertEquals(Arrays.asList(b, c), s.getItems());
        assertSame(c, s.getPrimary());

        // Removing c, the primary, leaves only b, which becomes the primary as the first item.
        s.removeAll(new HashSet<>(Arrays.asList(c)));
        assertEquals(Arrays.asList(b), items); // the list given is the one changed
        assertSame(b, s.getPrimary()); // no primary left: the first item
    }
}

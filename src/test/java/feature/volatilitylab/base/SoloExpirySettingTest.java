/*
 * Each test builds its setting through one helper and then either calls selectDefaultExpiry,
 * copies with updateFrom, or wraps the setting in a SoloExpiryComboModel that reads and writes
 * that same setting. The default-pick cases vary three things: which expiries are offered, which
 * are watched, and which one is already selected. The combo model case also registers a listener
 * that records the index range fired by fireRefresh after the offered list grows.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

import jutils.ArString;

/** The single expiry of a solo volatility chart: the default pick, copying from another setting, and its combo box model. */
class SoloExpirySettingTest {

    /**
     * The offered expiries are added before initDefaults runs, so initDefaults sees the filled
     * list; calling the helper with no arguments gives a setting that offers nothing.
     */
    private static SoloExpirySetting setting(String... expiries) {
        SoloExpirySetting s = new SoloExpirySetting();
        s.getAvailableItems().addAll(Arrays.asList(expiries));
        s.initDefaults();
        return s;
    }

    @Test
    void defaultPickIsTheFirstExpiryNotAlreadyWatched() {
        SoloExpirySetting s = setting("20300115", "20300215", "20300315");
        // "20250101" is watched but not offered, so it is the entry the check below expects to be
        // dropped; "20300115" is both offered and watched, so the pick skips to the next one,
        // "20300215".
        s.setWatchedExpiries(Arrays.asList("20300115", "20250101"));
        s.selectDefaultExpiry();
        assertEquals("20300215", s.getSelectedExpiry());
        // watched expiries no longer offered are dropped
        assertEquals(new ArString("20300115"), s.getWatchedExpiries());
    }

    @Test
    void aValidPickIsKeptAnInvalidOneIsReplacedAndAllWatchedTakesTheFirst() {
        SoloExpirySetting s = setting("20300115", "20300215", "20300315");
        // A selection that is still offered survives selectDefaultExpiry unchanged.
        s.setSelectedExpiry("20300315");
        s.selectDefaultExpiry();
        assertEquals("20300315", s.getSelectedExpiry());

        // "20290101" is not offered and "20300115" is watched, so the first offered expiry that is
        // not watched, "20300215", replaces the stale pick.
        SoloExpirySetting stale = setting("20300115", "20300215");
        stale.setSelectedExpiry("20290101");
        stale.setWatchedExpiries(Arrays.asList("20300115"));
        stale.selectDefaultExpiry();
        assertEquals("20300215", stale.getSelectedExpiry());

        // Here every offered expiry is watched, so no unwatched one exists and the pick falls back
        // to the first offered, "20300115".
        SoloExpirySetting allWatched = setting("20300115", "20300215");
        allWatched.setWatchedExpiries(Arrays.asList("20300115", "20300215"));
        allWatched.selectDefaultExpiry();
        assertEquals("20300115", allWatched.getSelectedExpiry());

        // With nothing offered, the earlier selection is cleared to null rather than kept.
        SoloExpirySetting none = setting();
        none.setSelectedExpiry("20300115");
        none.selectDefaultExpiry();
        assertNull(none.getSelectedExpiry());
    }

    @Test
    void updateFromCopiesTheSelectionAndReportsAChange() {
        // Both settings offer the same two expiries and differ only in their selection, so they
        // are unequal before the copy.
        SoloExpirySetting target = setting("20300115", "20300215");
        target.setSelectedExpiry("20300115");
        SoloExpirySetting source = setting("20300115", "20300215");
        source.setSelectedExpiry("20300215");
        assertNotEquals(target, source);

        // The copy returns true because the selections differed, and afterwards equals and
        // hashCode agree for the two settings.
        assertTrue(target.updateFrom(source));
        assertEquals("20300215", target.getSelectedExpiry());
        assertEquals(source, target);
        assertEquals(source.hashCode(), target.hashCode());
        assertFalse(target.updateFrom(source)); // nothing left to copy
    }

    @Test
    void comboModelShowsTheExpiriesAndSelectsOnlyOfferedOnes() {
        SoloExpirySetting s = setting("20300115", "20300215");
        s.getHistoricalItems().add("20200101");
        SoloExpiryComboModel model = new SoloExpiryComboModel(s);
        // The size of 2 counts only the offered expiries and leaves out the historical one;
        // indexes outside 0 to size minus 1 give null instead of throwing.
        assertEquals(2, model.getSize());
        assertEquals("20300215", model.getElementAt(1));
        assertNull(model.getElementAt(2));
        assertNull(model.getElementAt(-1));

        // Selecting through the model writes the setting's own selection, so the model and the
        // setting share one value.
        model.setSelectedItem("20300215");
        assertEquals("20300215", model.getSelectedItem());
        assertEquals("20300215", s.getSelectedExpiry());
        model.setSelectedItem("20990101"); // not offered: ignored
        assertEquals("20300215", model.getSelectedItem());

        assertFalse(model.containsItem("20200101")); // historical ones are excluded
        assertTrue(model.containsItem("20300115"));
        assertThrows(UnsupportedOperationException.class, () -> model.addElement("20310101"));

        // The two slots hold index0 and index1 of the last contentsChanged event; the other two
        // callbacks stay empty because only contentsChanged is checked.
        int[] range = new int[2];
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { }
            public void intervalRemoved(ListDataEvent e) { }
            public void contentsChanged(ListDataEvent e) {
                range[0] = e.getIndex0();
                range[1] = e.getIndex1();
            }
        });
        s.getAvailableItems().add("20300315");
        model.fireRefresh();
        // With three expiries now offered, the refresh event spans 0 to 3.
        assertArrayEquals(new int[] {0, 3}, range);
    }
}

/*
 * Plain checks of ClearingDefaults' static string helpers that add, strip, detect and normalize
 * the generic marker.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Turning an account name into its generic (marked) form and back, as account lookups try both forms. */
class ClearingDefaultsTest {

    @Test
    void markerGoesAfterTheFirstLetterOrAfterTwoForDemoAccounts() {
        assertEquals("UG123", ClearingDefaults.addGenericMarker("U123"));
        // With a two-letter prefix such as DU the marker goes third, so DU12 becomes DUG12, and
        // stripping reverses it.
        assertEquals("DUG12", ClearingDefaults.addGenericMarker("DU12"));
        assertEquals("U123", ClearingDefaults.stripGenericMarker("UG123"));
        assertEquals("DU12", ClearingDefaults.stripGenericMarker("DUG12"));
        assertEquals("UG123", ClearingDefaults.addGenericMarker("UG123")); // marked already
        assertEquals("", ClearingDefaults.addGenericMarker(""));
        assertEquals("UG", ClearingDefaults.stripGenericMarker("UG")); // too short to carry one
        assertEquals("U123", ClearingDefaults.stripGenericMarker("U123"));
    }

    @Test
    void onlyAMarkerInSecondOrThirdPlaceCounts() {
        assertTrue(ClearingDefaults.hasGenericMarker("UG123"));
        assertTrue(ClearingDefaults.hasGenericMarker("DUG12"));
        assertFalse(ClearingDefaults.hasGenericMarker("U123"));
        assertFalse(ClearingDefaults.hasGenericMarker("GU123"));
        // A G anywhere but the second or third place, as at the front or among the digits, is not
        // a marker.
        assertFalse(ClearingDefaults.hasGenericMarker("U12G3"));
        assertFalse(ClearingDefaults.hasGenericMarker(null));
    }

    @Test
    void nonClearingAndTraderAccountsAreNeverMarked() {
        // Names beginning NC, DNC or T come back unchanged, while plain U and DU names gain the
        // marker.
        assertEquals("NC123", ClearingDefaults.normalizeAccount("NC123"));
        assertEquals("DNC12", ClearingDefaults.normalizeAccount("DNC12"));
        assertEquals("T555", ClearingDefaults.normalizeAccount("T555"));
        assertEquals("UG123", ClearingDefaults.normalizeAccount("U123"));
        assertEquals("DUG12", ClearingDefaults.normalizeAccount("DU12"));
        assertTrue(ClearingDefaults.isUnmarkedAccount("U123"));
        // A null name counts as unmarked, while marked, non-clearing and trader names do not.
        assertTrue(ClearingDefaults.isUnmarkedAccount(null));
        assertFalse(ClearingDefaults.isUnmarkedAccount("UG123"));
        assertFalse(ClearingDefaults.isUnmarkedAccount("DNC12"));
        assertFalse(ClearingDefaults.isUnmarkedAccount("T555"));
    }
}

/*
 * Parses semicolon-separated KEY=value tags into ImpactSettings. LONG gives the long effect, and
 * without it the settings are not effective. ESGFLAGS is a comma list of principles, kept in the
 * given order. NOPREF with any value switches off both effect and principles. Empty segments,
 * segments without '=', empty keys and unknown keys are skipped, and a repeated key keeps its last
 * value. Empty or null input gives null, and a non-numeric LONG throws NumberFormatException.
 */
package feature.impact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Parsing an order's impact preference tags (NOPREF, LONG, ESGFLAGS). */
class ImpactSettingsTest {

    @Test
    void parsesLongEffectAndEsgFlags() {
        // The trailing semicolon leaves an empty segment, which parsing must skip.
        ImpactSettings s = ImpactSettings.parse("LONG=2;ESGFLAGS=fossilFuels,weapons;");
        assertTrue(s.isEffective());
        assertEquals(2, s.getLongEffect());
        assertTrue(s.hasEsgPrinciples());
        assertEquals(List.of(EsgPrinciple.FOSSIL_FUELS, EsgPrinciple.WEAPONS), s.getEsgPrinciples());
    }

    @Test
    void noPrefDisablesEffectAndHidesFlagsWhateverItsValue() {
        ImpactSettings s = ImpactSettings.parse("NOPREF=0;LONG=1;ESGFLAGS=ethics");
        assertTrue(s.isNoSetting());
        assertFalse(s.isEffective());
        assertFalse(s.hasEsgPrinciples());
    }

    @Test
    void missingLongIsNotEffectiveAndLaterTagsOverwrite() {
        ImpactSettings s = ImpactSettings.parse("ESGFLAGS=ethics;;junk;=5;OTHER=3");
        assertFalse(s.isEffective());
        assertTrue(s.hasEsgPrinciples());
        // LONG=2 is overwritten by the later LONG=0, so the effect is 0.
        assertEquals(0, ImpactSettings.parse("LONG=2;LONG=0").getLongEffect());
    }

    @Test
    void emptyInputGivesNullAndBadLongThrows() {
        assertNull(ImpactSettings.parse(""));
        assertNull(ImpactSettings.parse(null));
        assertThrows(NumberFormatException.class, () -> ImpactSettings.parse("LONG=x"));
    }
}

/*
 * Checks how ScannerAccessPermissions.parse reads an access string of semicolon-separated tokens.
 * A leading level name comes first, each "f=" feature takes the tokens that follow it up to the
 * next "f=" or "s=", and "s=" adds a fixed sid. Unknown level names, and a context without access
 * mode, yield one shared default instance. It also checks how wrapLines breaks a long sid list
 * into lines.
 */
package scanner.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import scanner.ScanParametersContext;

/** The access text of a scan type or filter ("level;f=feature;sid...;s=sid"): its level, features and subscriptions. */
class ScannerAccessPermissionsTest {

    /**
     * Passing false with ScanParametersContext.All still reads the level from the text; the third
     * test covers the other flag and context combinations.
     */
    private static ScannerAccessPermissions parse(String access) {
        return ScannerAccessPermissions.parse(access, false, ScanParametersContext.All);
    }

    @Test
    void levelFeaturesAndSidsAreReadFromTheAccessText() {
        ScannerAccessPermissions p = parse("restricted;f=RealTime;NYSE;NASDAQ;s=OPRA");
        assertEquals(ScannerAccessLevel.RESTRICTED, p.getLevel());
        assertEquals("RealTime", p.findFeature("RealTime").getName());
        assertEquals(List.of("NYSE", "NASDAQ"), p.findFeature("RealTime").getSids(), "a feature runs over the tokens after it");
        // joinSids returns only the "s=" sids, while getSids(null) merges them with the feature's
        // sids.
        assertEquals("OPRA", p.joinSids());
        assertEquals(Set.of("OPRA", "NYSE", "NASDAQ"), p.getSids(null));
        assertNull(p.findFeature("Other"));
    }

    @Test
    void onlyTheFirstFeatureByNameAddsItsSids() {
        ScannerAccessPermissions p = parse("allowed;f=beta;B1;f=Alpha;A1;s=FIXED");
        // "Alpha" sorts before "beta", so it is the primary feature even though it is written
        // second.
        assertEquals("Alpha", p.getPrimaryFeature().getName());
        // Only Alpha's A1 joins the fixed sid, and beta's B1 is left out.
        assertEquals(Set.of("FIXED", "A1"), p.getSids(null));
        assertEquals(ScannerAccessLevel.ALLOWED, parse("allowed;s=X").getLevel());
    }

    @Test
    void unknownOrUnusedAccessGivesTheDefaultPermissions() {
        ScannerAccessPermissions dflt = parse("");
        assertEquals(ScannerAccessLevel.DEFAULT, dflt.getLevel());
        // assertSame shows that the default is one shared object, returned whenever the level is
        // not recognised.
        assertSame(dflt, parse("Restricted;s=X"), "level names are exact");
        assertSame(dflt, ScannerAccessPermissions.parse("restricted;s=X", false, ScanParametersContext.Default),
                "a context without access mode ignores the levels");
        // With the flag set to true, the Default context does read the level.
        assertEquals(ScannerAccessLevel.RESTRICTED,
                ScannerAccessPermissions.parse("restricted;s=X", true, ScanParametersContext.Default).getLevel());
        assertEquals("", dflt.joinSids());
    }

    @Test
    void longSidListsBreakAfterTheFirstCommaPastEachEightyCharacters() {
        List<String> sids = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            sids.add(String.format("S%02d", i));
        }
        // Each sid joined with ", " takes five characters. The comma after S16 sits at index 78
        // and the comma after S17 at index 83, the first past 80. The next break follows S33 at
        // index 163, the first past 160. That gives 17, 16 and 7 sids on three lines.
        String[] lines = ScannerAccessPermissions.wrapLines(sids).split("\n");
        assertEquals(3, lines.length);
        assertEquals(String.join(", ", sids.subList(0, 17)) + ",", lines[0]);
        assertEquals(" " + String.join(", ", sids.subList(17, 33)) + ",", lines[1]);
        assertEquals(" " + String.join(", ", sids.subList(33, 40)), lines[2]);
        // Two sids stay well under 80 characters, so no newline is added.
        assertEquals("S01, S02", ScannerAccessPermissions.wrapLines(sids.subList(0, 2)));
    }
}

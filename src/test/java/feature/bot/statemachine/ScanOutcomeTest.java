package feature.bot.statemachine;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import scanner.ScanType;
import scanner.permission.Feature2;

/** The result of a bot scan: which entries lacked a permission, their subject and the flagged ones. */
class ScanOutcomeTest {

    private static ContentFetcher entry(ScanPermission permission, String subject, boolean flagged) {
        ContentFetcher f = new ContentFetcher(null);
        f.setPermission(permission);
        f.setSubject(subject);
        f.setFlagged(flagged);
        return f;
    }

    @Test
    void theFirstEntryWithAPermissionDecidesAndEntriesWithoutOneAreSkipped() {
        ScanPermission lacking = new ScanPermission(Feature2.parse("RealTime;S1"), ScanType.ALL_CONTRACTS, null, List.of("US stocks"));
        ScanOutcome outcome = new ScanOutcome(List.of(entry(null, null, false), entry(lacking, "IBM", true)));
        assertFalse(outcome.isEmpty());
        assertTrue(outcome.hasScanType());
        assertSame(ScanType.ALL_CONTRACTS, outcome.getScanType());
        assertTrue(outcome.hasAnyPermission());
        assertEquals("RealTime", outcome.getPermissionName());
        assertNull(outcome.getPermissionScanType());
        assertTrue(outcome.hasSubject());
        assertEquals("IBM", outcome.getSubject());
        assertEquals(1, outcome.getFlaggedEntries().size());
    }

    @Test
    void anOutcomeWithoutEntriesAnswersNothingAndSeesLaterChanges() {
        ScanOutcome failed = new ScanOutcome("Timeout waiting for scan results");
        assertEquals("Timeout waiting for scan results", failed.getLabel());
        assertTrue(failed.isEmpty());
        assertFalse(failed.hasScanType());
        assertNull(failed.getSubject());
        assertTrue(failed.getFlaggedEntries().isEmpty());

        List<ContentFetcher> live = new ArrayList<>();
        ScanOutcome outcome = new ScanOutcome(live);
        live.add(entry(null, null, true));
        live.add(entry(null, null, true));
        assertFalse(outcome.hasAnyPermission());
        assertNull(outcome.getPermissionName());
        assertEquals(2, outcome.getFlaggedEntries().size(), "flagged entries keep their order and count");
    }
}

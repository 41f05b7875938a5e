/*
 * Parses small margin study snapshots with BriefMarginParser and walks the tree from report to
 * segment, class group, scenario group, scenario and price scan. SEGMENT holds one class group
 * with base contract 100 and contract 200, and one scenario group with two scenarios, each with a
 * price scan per contract. The tests check back links between levels, defaults for missing
 * attributes, the active scenario, the order of scan values, and that an unreadable value fails
 * the parse.
 */
package com.ib.risknav.odm.briefmargin.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.odm.briefmargin.*;

/** A margin report's segments: class groups, scenario groups with their active scenario, and price scans ranked by the base contract. */
class BriefMarginSegmentTreeTest {

    /**
     * Wraps the segment XML in a snapshot root with id 1 and base currency USD.
     */
    private static BriefMarginReport parse(String segments) throws Exception {
        return BriefMarginParser.parse("<MarginStudySnapshot id=\"1\" baseCurrency=\"USD\">" + segments + "</MarginStudySnapshot>", null);
    }

    /**
     * Scan values may be separated by spaces or by commas, as contract 200's scan in scenario 1
     * shows.
     */
    private static final String SEGMENT = "<Segment name=\"SEC\" valid=\"false\"><ClassGroup name=\"ES\" base=\"100\">"
            + "<Contract conid=\"100\"/><Contract conid=\"200\"/><ScenarioGroup name=\"G\" type=\"@\" activeScenario=\"2\">"
            + "<Scenario id=\"1\" name=\"up\"><PriceScan conid=\"100\" values=\"3 1 2\"/><PriceScan conid=\"200\" values=\"5,9,7\"/></Scenario>"
            + "<Scenario id=\"2\" name=\"down\"><PriceScan conid=\"100\" values=\"1 2 3\"/><PriceScan conid=\"200\" values=\"8 6 4\"/></Scenario>"
            + "</ScenarioGroup></ClassGroup></Segment>";

    /**
     * Reads the scan for one contract and one scenario id as a plain double array.
     */
    private static double[] values(Segment segment, String conid, int scenario) {
        return segment.getPriceScan(ContractID.valueOf(conid)).getPriceScenarioById(scenario).asStream().toArray();
    }

    @Test
    void segmentHoldsItsClassGroupsAndPointsBackToTheReport() throws Exception {
        BriefMarginReport report = parse(SEGMENT);
        Segment segment = report.getSegmentByName("SEC");
        assertSame(report, segment.getReport());
        assertFalse(segment.isValid());
        ClassGroup group = segment.getClassGroup("ES");
        assertEquals(ContractID.valueOf("100"), group.getBaseContractId());
        // Both Contract elements are listed, and the segment has one price scan per contract.
        assertEquals(2, group.getContratcs().size());
        assertEquals(2, segment.getPriceScans().size());
        assertTrue(parse("<Segment name=\"S2\"/>").getSegmentByName("S2").isValid()); // valid defaults to true
    }

    @Test
    void baseScanIsSortedAndOtherContractsFollowItsOrder() throws Exception {
        Segment segment = parse(SEGMENT).getSegmentByName("SEC");
        // Scenario 1's base scan 3 1 2 sorts to 1 2 3 by taking its second, third and first
        // values. Contract 200's 5 9 7 is reordered the same way, into 9 7 5.
        assertArrayEquals(new double[] {1, 2, 3}, values(segment, "100", 1));
        assertArrayEquals(new double[] {9, 7, 5}, values(segment, "200", 1)); // same moves as the base, not sorted
        // already in order: the other contract is left alone
        assertArrayEquals(new double[] {8, 6, 4}, values(segment, "200", 2));
    }

    @Test
    void scenarioGroupResolvesItsActiveScenario() throws Exception {
        ScenarioGroup group = parse(SEGMENT).getSegmentByName("SEC").getClassGroup("ES").getGroups().iterator().next();
        // The type @ reads as ABSOLUTE; a group with no type attribute is PERCENT, as the next
        // test shows.
        assertEquals(ScenarioGroup$Type.ABSOLUTE, group.getType());
        Scenario active = group.getActiveScenario();
        // activeScenario 2 picks the scenario with id 2, which reports itself active while
        // scenario 1 does not.
        assertEquals(2, active.getId().intValue());
        assertTrue(active.isActive());
        assertFalse(group.getScenarios().get(0).isActive());
        PriceScanScenario scan = active.getPriceScan(ContractID.valueOf("200"));
        assertSame(active, scan.getScenario());
        // The scan links back to its scenario and holds three values; index 3 is past the end and
        // gives null rather than throwing.
        assertEquals(3, scan.size());
        assertNull(scan.get(3));
    }

    @Test
    void scenarioWithoutIdOrActiveIdGetsDefaults() throws Exception {
        ScenarioGroup group = parse("<Segment name=\"S\"><ClassGroup name=\"C\"><Contract conid=\"1\"/><ScenarioGroup name=\"G\">"
                + "<Scenario name=\"x\"/></ScenarioGroup></ClassGroup></Segment>").getSegmentByName("S").getClassGroup("C").getGroups().iterator().next();
        // With no activeScenario attribute there is no active scenario, and a scenario without an
        // id gets -1 for both its id and baseId.
        assertNull(group.getActiveScenario());
        assertEquals(ScenarioGroup$Type.PERCENT, group.getType());
        Scenario scenario = group.getScenarios().get(0);
        assertEquals(-1, scenario.getId().intValue());
        assertEquals(-1, scenario.baseId().intValue());
    }

    @Test
    void badPriceScanValueFailsTheParse() {
        // The value x is not a number, so the whole parse throws ParseException.
        assertThrows(ParseException.class, () -> parse("<Segment name=\"S\"><ClassGroup name=\"C\"><Contract conid=\"1\"/><ScenarioGroup>"
                + "<Scenario id=\"1\"><PriceScan conid=\"1\" values=\"1 x\"/></Scenario></ScenarioGroup></ClassGroup></Segment>"));
    }
}

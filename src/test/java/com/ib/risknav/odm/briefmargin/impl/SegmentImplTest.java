package com.ib.risknav.odm.briefmargin.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.odm.briefmargin.ClassGroup;
import com.ib.risknav.odm.briefmargin.Segment;

/** A segment read from a margin report: class groups in report order and price scans lined up with the base contract. */
class SegmentImplTest {

    private static Segment segment(String body) throws Exception {
        return BriefMarginParser.parse("<MarginStudySnapshot id=\"1\"><Segment name=\"S\">" + body + "</Segment></MarginStudySnapshot>", null)
                .getSegmentByName("S");
    }

    private static double[] values(Segment segment, String conid, int scenario) {
        return segment.getPriceScan(ContractID.valueOf(conid)).getPriceScenarioById(scenario).asStream().toArray();
    }

    @Test
    void classGroupsKeepReportOrder() throws Exception {
        Segment segment = segment("<ClassGroup name=\"Z\"/><ClassGroup name=\"A\"/><ClassGroup name=\"M\"/>");
        List<String> names = new ArrayList<>();
        for (ClassGroup cg : segment.getClassGroups()) {
            names.add(cg.getName());
        }
        assertEquals(List.of("Z", "A", "M"), names);
        assertNull(segment.getClassGroup("X"));
        assertTrue(segment.toString().contains("number of classGroups_: 3"));
    }

    @Test
    void scansStayAsSentWhenTheBaseHasNoScanForTheScenario() throws Exception {
        // base 100 has a scan only in scenario 1; contract 300 has none in scenario 1
        Segment segment = segment("<ClassGroup name=\"C\" base=\"100\"><Contract conid=\"100\"/><Contract conid=\"200\"/><Contract conid=\"300\"/>"
                + "<ScenarioGroup><Scenario id=\"1\"><PriceScan conid=\"100\" values=\"3 1 2\"/><PriceScan conid=\"200\" values=\"30 10 20\"/></Scenario>"
                + "<Scenario id=\"2\"><PriceScan conid=\"200\" values=\"9 7 8\"/><PriceScan conid=\"300\" values=\"6 4 5\"/></Scenario>"
                + "</ScenarioGroup></ClassGroup>");
        assertArrayEquals(new double[] {10, 20, 30}, values(segment, "200", 1));
        assertArrayEquals(new double[] {9, 7, 8}, values(segment, "200", 2));
        assertArrayEquals(new double[] {6, 4, 5}, values(segment, "300", 2));
        assertEquals(3, segment.getPriceScans().size());
    }
}

package com.ib.risknav.odm.briefmargin.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.odm.briefmargin.Segment;

/** A margin report lines up each contract's scenario moves with the base contract's sorted moves. */
class PriceScanScenarioImplTest {

    private static Segment segment(String base, String other) throws Exception {
        return BriefMarginParser.parse("<MarginStudySnapshot id=\"1\"><Segment name=\"S\"><ClassGroup name=\"C\" base=\"1\">"
                + "<Contract conid=\"1\"/><Contract conid=\"2\"/><ScenarioGroup><Scenario id=\"1\">"
                + "<PriceScan conid=\"1\" values=\"" + base + "\"/><PriceScan conid=\"2\" values=\"" + other + "\"/>"
                + "</Scenario></ScenarioGroup></ClassGroup></Segment></MarginStudySnapshot>", null).getSegmentByName("S");
    }

    private static double[] values(Segment segment, String conid) {
        return segment.getPriceScan(ContractID.valueOf(conid)).getPriceScenarioById(1).asStream().toArray();
    }

    @Test
    void equalBaseMovesKeepTheirOrderAndExtraMovesStayInPlace() throws Exception {
        Segment ties = segment("2 1 2 1", "10 20 30 40");
        assertArrayEquals(new double[] {1, 1, 2, 2}, values(ties, "1"));
        assertArrayEquals(new double[] {20, 40, 10, 30}, values(ties, "2"));

        Segment longer = segment("3 1 2", "10 20 30 40 50");
        assertArrayEquals(new double[] {20, 30, 10, 40, 50}, values(longer, "2"));
        assertEquals(5, longer.getPriceScan(ContractID.valueOf("2")).getPriceScenarioById(1).size());
        assertEquals(40.0, longer.getPriceScan(ContractID.valueOf("2")).getPriceScenarioById(1).asDouble(3));
    }
}

package com.ib.risknav.odm.briefmargin.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.odm.briefmargin.Scenario;
import com.ib.risknav.odm.briefmargin.ScenarioGroup;

/** A margin report lists each scenario group's scenarios with their ids, active flag and per-contract price scans. */
class ScenarioImplTest {

    private static ScenarioGroup group(String scenarios) throws Exception {
        return BriefMarginParser.parse("<MarginStudySnapshot id=\"1\"><Segment name=\"S\"><ClassGroup name=\"C\">"
                + "<Contract conid=\"7\"/><Contract conid=\"8\"/><ScenarioGroup name=\"G\" activeScenario=\"2\">" + scenarios
                + "</ScenarioGroup></ClassGroup></Segment></MarginStudySnapshot>", null)
                .getSegmentByName("S").getClassGroup("C").getGroups().iterator().next();
    }

    @Test
    void aReportListsScenariosWithTheirActiveOneAndEachContractsScan() throws Exception {
        ScenarioGroup group = group("<Scenario id=\"1\" name=\"Up\" description=\"up 3%\" volMove=\"+\">"
                + "<PriceScan conid=\"7\" values=\"1 2\"/><PriceScan conid=\"8\" values=\"5,6\"/></Scenario>"
                + "<Scenario id=\"2\" name=\"Down\"><PriceScan conid=\"7\" values=\"-1\"/></Scenario>");
        List<Scenario> scenarios = group.getScenarios();
        assertEquals(2, scenarios.size());
        Scenario up = scenarios.get(0);
        Scenario down = scenarios.get(1);
        assertEquals("Up", up.getName());
        assertEquals("up 3%", up.getDescription());
        assertEquals("+", up.getVolMove());
        assertSame(group, up.getScenarioGroup());
        assertFalse(up.isActive());
        assertTrue(down.isActive());
        assertSame(down, group.getActiveScenario());
        assertEquals("Scenario [2;Down;active;null]", down.toString());

        assertEquals(List.of(5.0, 6.0), up.getPriceScan(ContractID.valueOf("8")));
        assertSame(up, up.getPriceScan(ContractID.valueOf("8")).getScenario());
        assertEquals(List.of(-1.0), down.getPriceScan(ContractID.valueOf("7")));
        assertNull(down.getPriceScan(ContractID.valueOf("8")), "a contract without a scan in the scenario has none");
    }

    @Test
    void missingIdsFallBackAndARepeatedContractScanReplacesTheFirst() throws Exception {
        ScenarioGroup group = group("<Scenario name=\"NoId\"/><Scenario id=\"3\" base=\"1\"/>"
                + "<Scenario id=\"4\"><PriceScan conid=\"7\" values=\"1\"/><PriceScan conid=\"7\" values=\"9 9\"/></Scenario>");
        Scenario noId = group.getScenarios().get(0);
        assertEquals(-1, noId.getId());
        assertEquals(-1, noId.baseId());
        assertFalse(noId.isActive());
        assertEquals("Scenario [-1;NoId;null]", noId.toString());
        assertEquals(1, group.getScenarios().get(1).baseId());
        Scenario four = group.getScenarios().get(2);
        assertEquals(4, four.baseId(), "without a base the scenario is its own base");
        assertEquals(List.of(9.0, 9.0), four.getPriceScan(ContractID.valueOf("7")));
    }
}

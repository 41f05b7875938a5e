package com.ib.risknav.odm.briefmargin.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.risknav.odm.briefmargin.BriefMarginReport;
import com.ib.risknav.odm.briefmargin.ClassGroup;
import com.ib.risknav.odm.briefmargin.ScenarioGroup;

/** A scenario group read from a margin report: its price moves, its settings and its summary text. */
class ScenarioGroupImplTest {

    private static ClassGroup classGroup(String groupAttrs, String scenarios) throws Exception {
        BriefMarginReport report = BriefMarginParser.parse("<MarginStudySnapshot id=\"1\"><Segment name=\"S\"><ClassGroup name=\"C\">"
                + "<Contract conid=\"1\"/><ScenarioGroup name=\"G\" " + groupAttrs + ">" + scenarios
                + "</ScenarioGroup></ClassGroup></Segment></MarginStudySnapshot>", null);
        return report.getSegmentByName("S").getClassGroup("C");
    }

    @Test
    void groupReadsItsMovesAndDropsNegativeOnes() throws Exception {
        ClassGroup cg = classGroup("inProd=\"2\" up=\"5\" down=\"-2\" extremeUp=\"0\" extremeDown=\"-1\" markToSettlement=\"true\""
                + " scanning=\"12.5\" maintenance=\"3\"", "<Scenario id=\"1\" name=\"a\"/>");
        ScenarioGroup group = cg.getGroups().iterator().next();
        assertSame(cg, group.getClassGroup());
        assertEquals(2, group.getInProd());
        assertEquals(5.0, group.getUp());
        assertTrue(Double.isNaN(group.getDown()));
        assertEquals(0.0, group.getExtremeUp());
        assertTrue(Double.isNaN(group.getExtremeDown()));
        assertTrue(group.isMarkToSettlement());
        assertEquals(12.5, group.getScannnig());
        assertEquals(3.0, group.getMaintenance());
        assertTrue(Double.isNaN(group.getMinimum()));
    }

    @Test
    void summaryListsSetValuesScenariosAndUnmatchedActiveId() throws Exception {
        ScenarioGroup group = classGroup("up=\"5\" down=\"-2\" markToSettlement=\"true\" activeScenario=\"7\" scanning=\"12.5\"",
                "<Scenario id=\"1\" name=\"a\"/><Scenario id=\"2\" name=\"b\"/>").getGroups().iterator().next();
        assertNull(group.getActiveScenario());
        assertEquals("ScenarioGroup[G;type=PERCENT;inProd=0;up=5.0;markToSettl;scenarios=a;b;active=7(?);scan=12.5]", group.toString());
        ScenarioGroup matched = classGroup("activeScenario=\"2\"", "<Scenario id=\"2\" name=\"b\"/>").getGroups().iterator().next();
        assertEquals("b", matched.getActiveScenario().getName());
        assertEquals("ScenarioGroup[G;type=PERCENT;inProd=0;scenarios=b;active=2]", matched.toString());
        ScenarioGroup empty = classGroup("", "").getGroups().iterator().next();
        assertEquals("ScenarioGroup[G;type=PERCENT;inProd=0;scenarios]", empty.toString());
    }
}

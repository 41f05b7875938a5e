package feature.performance.scenario.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import feature.performance.GreeksType;
import feature.performance.PerformanceDetailsType;
import feature.performance.scenario.model.PerformanceDataType;
import feature.performance.scenario.model.PerformanceScenarioContent;

/** A scenario table row names its greek by the position when the view shows portfolio greeks of one contract. */
class ScenarioDataCellTest {

    private static PerformanceScenarioContent content(GreeksType greeks) {
        PerformanceScenarioContent content = new PerformanceScenarioContent("source", null);
        content.setGreeksType(greeks);
        return content;
    }

    @Test
    void portfolioGreeksOfAContractViewUseThePositionLabel() {
        ScenarioDataCell vega = new ScenarioDataCell(4, PerformanceDataType.Vega, PerformanceDetailsType.REGULAR, content(GreeksType.Portfolio));
        assertEquals(PerformanceDataType.Vega.positionLabel(), vega.getLabel());
        assertNotEquals(PerformanceDataType.Vega.label(), vega.getLabel());
        assertEquals(4, vega.getIndex());
    }

    @Test
    void otherRowsAndViewsKeepThePlainLabel() {
        assertEquals(PerformanceDataType.Vega.label(), new ScenarioDataCell(4, PerformanceDataType.Vega,
                PerformanceDetailsType.REGULAR, content(GreeksType.Contract)).getLabel());
        assertEquals(PerformanceDataType.Vega.label(), new ScenarioDataCell(4, PerformanceDataType.Vega,
                PerformanceDetailsType.PORTFOLIO, content(GreeksType.Portfolio)).getLabel());
        assertEquals(PerformanceDataType.Theta.label(), new ScenarioDataCell(5, PerformanceDataType.Theta,
                PerformanceDetailsType.REGULAR).getLabel());
        assertEquals(PerformanceDataType.PnL.label(), new ScenarioDataCell(1, PerformanceDataType.PnL,
                PerformanceDetailsType.REGULAR, content(GreeksType.Portfolio)).getLabel());
    }
}

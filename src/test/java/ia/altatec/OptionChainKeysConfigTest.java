/*
 * Checks that choosing a month in the option chain keys config clears any charts chosen before.
 */
package ia.altatec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import altatec.chart.ChartSeries;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The option chain keys: the charts it holds follow the mode chosen. */
class OptionChainKeysConfigTest {

    @Test
    void switchingFromChosenChartsToMonthsDropsTheCharts() {
        OptionChainKeysConfig config = new OptionChainKeysConfig();
        // Defaults are set before any selection is made.
        config.setDefaults();
        config.selectCharts(List.of(ChartSeries.forContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "20270319")));
        // Choosing month 2 changes the mode and drops the single IBM chart selected above.
        config.selectMonth(2);
        assertTrue(config.getCharts().isEmpty());
    }
}

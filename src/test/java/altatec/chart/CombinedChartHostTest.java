package altatec.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;

import ia.altatec.Constants.StrikeMode;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The skew chart hosts: one chart per expiry side by side, or all expiries in one chart; strikes shown in the contract's prices. */
class CombinedChartHostTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    private static ChartSeries series(String lastTradingDay, Contract2 contract) {
        return new ChartSeries(contract, lastTradingDay, false, false);
    }

    private static ChartDataModel data(ChartSeries series) {
        return new ChartDataModel(null, series, null, null);
    }

    @Test
    void eachExpiryGetsItsOwnChartInDateOrder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CombinedChartHost host = new CombinedChartHost(null, null);
            ChartSeries march = series("20300315", IBM), june = series("20300621", IBM), jan = series("20300118", IBM);
            host.updateKeys(Set.of(), Set.of(june, march));
            host.addDataset(4, data(march), null, null);
            host.updateKeys(Set.of(june), Set.of(jan));

            @SuppressWarnings("unchecked")
            List<XYPlot> charts = ((org.jfree.chart.plot.CombinedRangeXYPlot) host.getPlot()).getSubplots();
            assertEquals(2, charts.size());
            assertSame(host.getDomainAxis(jan), charts.get(0).getDomainAxis());
            assertSame(host.getDomainAxis(march), charts.get(1).getDomainAxis());
            assertNull(charts.get(1).getDataset(0), "surviving charts start empty again");
            host.addDataset(4, data(march), null, null);
            assertEquals(march, ((ChartDataModel) charts.get(1).getDataset(0)).getSeries());
            host.reset();
            assertEquals(0, ((org.jfree.chart.plot.CombinedRangeXYPlot) host.getPlot()).getSubplots().size());
        });
    }

    @Test
    void absoluteStrikesAreShownInTheContractsPricesAndPercentagesPlain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ChartSeries priced = series("20300315", IBM), bare = series("20300621", null);
            CombinedChartHost combined = new CombinedChartHost(null, null);
            combined.updateKeys(Set.of(), Set.of(priced, bare));
            combined.applyStrikeMode(StrikeMode.ABSOLUTE);
            assertInstanceOf(PriceNumberFormat.class, ((NumberAxis) combined.getDomainAxis(priced)).getNumberFormatOverride());
            assertNull(((NumberAxis) combined.getDomainAxis(bare)).getNumberFormatOverride(), "no contract, no price format");
            combined.applyStrikeMode(StrikeMode.RELATIVE_TO_UNDERLYING);
            assertNull(((NumberAxis) combined.getDomainAxis(priced)).getNumberFormatOverride());

            SingleChartHost single = new SingleChartHost(null, null);
            single.addDataset(0, data(priced), null, null);
            single.applyStrikeMode(StrikeMode.ABSOLUTE);
            NumberAxis strikes = (NumberAxis) single.getDomainAxis(bare);
            assertEquals(IBM.getMarketRules().formatPrice(101.5, IBM), strikes.getNumberFormatOverride().format(101.5));
            single.applyStrikeMode(StrikeMode.RELATIVE_TO_FORWARD);
            assertNull(strikes.getNumberFormatOverride());
        });
    }
}

package feature.mt.shared.history;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

import cybezo.historical.chart.HistoricalChartEntryType;
import jutils.data.Pair;
import talnozo.MarketRules;
import trader.common.tag.*;

/** A contract's corporate actions: later split and spin-off factors carried into dividends by type, and the tooltip table of the actions. */
class AdjustmentsTest {
    private static ConidRef ref(String date, String exDate, String factor) {
        return new ConidRef(7, date, null, null, exDate, factor, null, null, null);
    }

    @Test
    void dividendsScaledByTheInverseOfLaterSplitsAndSpinOffs() {
        Adjustments adj = new Adjustments();
        adj.add(AdjustmentType.CASH_DIVIDENDS, ref("20240101", null, "3"));
        adj.add(AdjustmentType.SPLITS, ref("20240201", null, "2"));
        adj.add(AdjustmentType.STOCK_DIVIDENDS, ref("20240215", null, "5"));
        adj.add(AdjustmentType.SPIN_OFFS, ref("20240301", null, "0.8"));
        adj.add(AdjustmentType.SPLITS, ref("20240401", null, "bad"));
        Adjustments applied = adj.withFactorsApplied();
        assertEquals(4, applied.getRaw().size2(), "a split without a usable factor is left out");
        assertEquals(1.2, applied.getCashDividends().getEntry(0).getBar().getFactor(), 1e-9, "3 x 1/2 x 0.8");
        assertEquals(5, applied.getStockDividends().getEntry(0).getBar().getFactor(), 1e-9);
        assertEquals(3, adj.getCashDividends().getEntry(0).getBar().getFactor(), 1e-9, "source unchanged");
    }

    @Test
    void tableHasADateColumnOnlyWhenAnEntryHasThatDateAndTheAdjustedCloseOnTop() {
        Tag currency = new Tag("Adj") { @Override public String format(Object... args) { return "[" + args[0] + "]"; } };
        List<Pair<ConidRef, String>> rows = List.of(new Pair<>(ref("20240102", "20240101", "1"), "0.50"), new Pair<>(ref("20240305", null, "1"), "0.60"));
        String html = Adjustments.toHtmlTable(rows, 100, 2, MarketRules.DEFAULT, currency, HistoricalChartEntryType.BPS);
        assertTrue(html.startsWith("<html>[50]<table>"), html);
        assertTrue(html.contains(Tags.EX_DATE.getText()) && !html.contains(Tags.OPEN_DATE.getText()));
        assertTrue(html.contains("<td></td><td align=left>0.60</td>"), "empty cell keeps columns aligned");
        assertFalse(Adjustments.toHtmlTable(rows, 100, 1, MarketRules.DEFAULT, currency, HistoricalChartEntryType.BPS).contains("["));
    }
}

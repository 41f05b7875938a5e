/*
 * Checks the strategy table's commission, max loss and max return fields. formatValue builds each
 * text from a position entry's performance, scan result and what-if response; the loss and return
 * texts join three parts with semicolons: a percent with its label, the amount, and the share of
 * margin. Other tests check each field's data subscriptions, in order, and check that addColumn
 * adds a column definition plus an item bound to it to a column config.
 */
package feature.combo.strategy.field;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.column.json.ColumnConfig;
import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import java.util.List;
import jutils.StringUtils;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tags;

/** The strategy table's commission, max loss and max return columns: their text, subscriptions and column set-up. */
class StrategyFieldsTest {
    /**
     * Passed where a performance or commission value is absent; the commission percent test shows
     * it formatted as an amount when there is no what-if.
     */
    private static final double NONE = Double.MAX_VALUE;
    /**
     * Percent label suffix that the expected texts place inside the parentheses.
     */
    private static final String PCT = " " + Tags.PERCENT_LABEL.text();

    /**
     * The scan result uses the first aggressiveness and 200 as its last value; the commission
     * percent test shows 200 acting as the max profit. A null commission gives a what-if with no
     * response.
     */
    private static PositionEntry entry(PositionEntry.Performance perf, Double commission, double margin) {
        PositionEntry entry = new PositionEntry(null, 1);
        entry.setPerformance(perf);
        entry.setScanResult(new PositionEntry.ScanResult(PositionEntry.Aggressiveness.values()[0], new double[0], 200));
        entry.setWhatIf(new PositionEntry.WhatIf(commission == null ? null : new PositionEntry.WhatIfResponse(commission, margin)));
        return entry;
    }

    @Test
    void maxLossShowsPercentAmountAndLossOnMargin() {
        PerfMaxLossField field = new PerfMaxLossField();
        // Loss of -500 on margin 2000 gives -25.00% as the third part, after the -12.50% loss
        // percent and the amount.
        PositionEntry.Performance perf = new PositionEntry.Performance(300, 30, -500, -12.5);
        assertEquals("(-12.50%" + PCT + ");-500;-25.00%", field.formatValue(entry(perf, 1.0, 2000)));
        // Without a what-if response the margin part is empty, but the trailing semicolon stays.
        assertEquals("(-12.50%" + PCT + ");-500;", field.formatValue(entry(perf, null, 0)), "no what-if yet, no loss on capital");
        // An unbounded loss shows 0.00% and ∞ for both the amount and the margin share.
        PositionEntry.Performance open = new PositionEntry.Performance(NONE, NONE, Double.NEGATIVE_INFINITY, NONE);
        assertEquals("(0.00%" + PCT + ");∞;∞", field.formatValue(entry(open, 1.0, 2000)));
    }

    @Test
    void maxReturnShowsPercentAmountAndReturnOnMargin() {
        PerfMaxReturnField field = new PerfMaxReturnField();
        PositionEntry.Performance perf = new PositionEntry.Performance(1500, 75, -500, -12.5);
        // A return of 1500 on margin 1000 gives 150.00%, and the amount is grouped as 1,500.
        assertEquals("(75.00%" + PCT + ");1,500;150.00%", field.formatValue(entry(perf, 1.0, 1000)));
        // An infinite max return shows the same ∞ form as an unbounded loss.
        PositionEntry.Performance unknown = new PositionEntry.Performance(Double.POSITIVE_INFINITY, NONE, -500, -12.5);
        assertEquals("(0.00%" + PCT + ");∞;∞", field.formatValue(entry(unknown, 1.0, 1000)));
    }

    @Test
    void commissionIsAnAmountAndAPercentOfTheMaxProfit() {
        // The commission field shows the what-if amount; the percent field gives 5 / 200 × 100 =
        // 2.5, and with no what-if it shows the absent marker.
        assertEquals(StringUtils.formatAmount(5.0), new CommissionField().formatValue(entry(null, 5.0, 0)));
        assertEquals(StringUtils.formatAmount(2.5), new CommissionPercentField().formatValue(entry(null, 5.0, 0)));
        assertEquals(StringUtils.formatAmount(NONE), new CommissionPercentField().formatValue(entry(null, null, 0)));
    }

    @Test
    void fieldsSubscribeToTheDataTheirValuesComeFrom() {
        // Compared as lists, so the order of subscriptions matters, not just their set.
        assertEquals(List.of(Subscription.WHAT_IF), new CommissionField().getSubscriptions());
        assertEquals(List.of(Subscription.QUOTE_DETAILS_SCANNER), new AggressivenessField().getSubscriptions());
        assertEquals(List.of(Subscription.QUOTE_DETAILS_SCANNER, Subscription.WHAT_IF), new CommissionPercentField().getSubscriptions());
        assertEquals(List.of(Subscription.QUOTE_DETAILS_MKT_INFO, Subscription.WHAT_IF), new PerfMaxLossField().getSubscriptions());
    }

    @Test
    void addColumnRegistersADefinitionAndAnItemBoundToIt() {
        ColumnConfig config = new ColumnConfig();
        // Order of calls decides positions: the max loss field adds the first definition (G560)
        // and item, and the commission field adds the second item (G370).
        new PerfMaxLossField().addColumn(config);
        new CommissionField().addColumn(config);
        assertEquals("G560", config.getDefinitions().get(0).getId());
        ColumnConfigItem loss = config.getItems().get(0);
        assertEquals(PerfMaxLossField.KEY, loss.getKey());
        assertEquals(List.of("G560"), loss.getColumnIds());
        assertEquals(Tags.MAX_LOSS.text(), loss.getHeader());
        assertEquals(List.of("G370"), config.getItems().get(1).getColumnIds());
        assertEquals(CommissionField.KEY, config.getItems().get(1).getKey());
    }
}

/*
 * Shows a commission-percent figure in a general column. It reads the commission from the what-if
 * response and hands it to the scan result, which derives the displayed value. It therefore needs
 * both the quote-details scanner feed and what-if data.
 */
package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import feature.spreadscanner.WhatIfFigures;

import java.util.Arrays;
import java.util.List;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class CommissionPercentField extends FieldStrategy {

    public static final String KEY = "COMMSISSION_PERCENT_S";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public List<Subscription> getSubscriptions() {
        // Overrides getSubscriptions instead of getSubscription because this field needs two
        // feeds, and the single-subscription hook can return only one.
        return Arrays.asList( new Subscription[]{ Subscription.QUOTE_DETAILS_SCANNER, Subscription.WHAT_IF } );
    }

    @Override
    protected ColumnSpec getColumn() {
        return ColumnType.GENERAL;
    }

    @Override
    public String formatValue( PositionEntry entry ) {
        // Despite its name, this variable holds the what-if commission amount. The scan result's
        // getCommissionPercent derives the shown number from it.
        final double percentValue = WhatIfFigures.commission(entry.getWhatIf().getResponse());
        return StringUtils.formatAmount(
                entry.getScanResult()
                        .getCommissionPercent(percentValue));
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader(Tags.COMMISSION_PERCENT.text());
        // The tooltip reuses the header text.
        item.setTooltip(StringJoiner2.wrap(Tags.COMMISSION_PERCENT.text()));
    }
}

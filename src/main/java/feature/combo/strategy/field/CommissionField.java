/*
 * Shows the commission from a position's what-if response as a formatted amount in a general
 * column. It relies on the WHAT_IF subscription alone.
 */
package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import feature.spreadscanner.WhatIfFigures;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class CommissionField extends FieldStrategy {

    public static final String KEY = "COMMISSION_S";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected Subscription getSubscription() {
        return Subscription.WHAT_IF;
    }

    @Override
    protected ColumnSpec getColumn() {
        return ColumnType.GENERAL;
    }

    @Override
    public String formatValue( PositionEntry entry ) {
        // WhatIfFigures.commission extracts the figure from the raw what-if response, and
        // formatAmount renders that number as the cell text.
        return StringUtils.formatAmount(
                WhatIfFigures.commission(entry.getWhatIf().getResponse()));
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader(Tags.COMMISSION.text());
        item.setTooltip(StringJoiner2.wrap(Tags.COMMISSION_TOOLTIP.text()));
    }
}

/*
 * Shows the break-even points from a position's scan result in a general column fed by the
 * quote-details scanner. The text itself comes from BreakEvenPointsColumn, and an empty string is
 * returned when no points exist.
 */
package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;
import jcolumn.spreadscanner.BreakEvenPointsColumn;

import jutils.StringJoiner2;

import trader.common.tag.Tags;

public class BreakEvenField extends FieldStrategy {

    public static final String KEY = "BREAK_EVEN_S";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected Subscription getSubscription() {
        return Subscription.QUOTE_DETAILS_SCANNER;
    }

    @Override
    protected ColumnSpec getColumn() {
        return ColumnType.GENERAL;
    }

    @Override
    public String formatValue( PositionEntry entry ) {
        final double[] breakEvenPoints = entry.getScanResult().getBreakEvenPoints();
        final boolean hasCach = this.getCache() != null;
        // A null array and an empty array both produce "". The null test has to come before the
        // length test, because the length read would otherwise dereference null.
        if( hasCach && breakEvenPoints == null ) {
            return "";
        }
        if( hasCach && breakEvenPoints.length == 0 ) {
            return "";
        }
        // Only a non-empty array reaches the shared formatter.
        return BreakEvenPointsColumn.formatBreakEvenPoints(breakEvenPoints);
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader( Tags.BREAK_EVEN.text() );
        item.setTooltip( StringJoiner2.wrap( Tags.BREAK_EVEN_TOOLTIP.text() ) );
    }
}

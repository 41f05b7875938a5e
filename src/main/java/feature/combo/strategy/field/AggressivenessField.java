/*
 * Shows a scan result's aggressiveness rating as a localized label in a general column fed by the
 * quote-details scanner subscription.
 */
package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import ji18n.Language;

import jutils.StringJoiner2;

import trader.common.tag.Tags;

public class AggressivenessField extends FieldStrategy {

    public static final String KEY = "AGGRESSIVENESS_S";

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
        // The enum constant's name() is the key passed to Language.get, so renaming a constant
        // changes which translated text appears in the cell.
        return Language.get(entry.getScanResult().getAggressiveness().name());
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader( Tags.AGGRESSIVENESS.text() );
        item.setTooltip( StringJoiner2.wrap(Tags.AGGRESSIVENESS_TOOLTIP.text()) );
    }
}

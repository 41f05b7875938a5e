/*
 * Shows a position's delta converted to an index delta in a metric column headed "SPX Delta", fed
 * by beta and greek subscriptions. computeIndexDelta takes the delta from the price display for
 * combos, or from the option model's greeks snapshot otherwise. It returns Double.MAX_VALUE when
 * no snapshot exists. formatValue scales that delta by the entry quantity and converts it with the
 * beta and underlying price through StrategyFieldConversions. It then formats the result in the
 * INTEGER_SHORT mode, and a missing value at either step gives null.
 */
package feature.combo.strategy.field;

import app.portfolio.GreekFormatters;
import app.portfolio.GreekValueFormatter;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import feature.combo.strategy.StrategyFieldConversions;

import java.util.Arrays;
import java.util.List;

import jclient.Contract2;
import jclient.TopView;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import jutils.StringJoiner2;

import optionmodel.GreeksSnapshot;
import optionmodel.PriceDisplay;

public class IndexDeltaField extends FieldStrategy {

    public static final String KEY = "INDEX_DELTA_S";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public List<Subscription> getSubscriptions() {
        return Arrays.asList( new Subscription[]{ Subscription.BETA, Subscription.GREEK } );
    }

    @Override
    protected ColumnSpec getColumn() {
        return ColumnType.METRIC;
    }

    @Override
    public String formatValue( PositionEntry entry ) {
        final double indexDelta = computeIndexDelta(entry);
        final boolean nanCheck = FieldStrategy.getCache() != null;
        // Double.MAX_VALUE marks a missing value
        if( nanCheck && indexDelta == Double.MAX_VALUE ) {
            return null;
        }

        // With the shared array set, the factor is the entry quantity. For example, quantity 5 and
        // a delta of 0.4 pass 2.0 to toIndexDelta.
        final int quantity = nanCheck ? entry.getQuantity()
                : indexDelta > Double.MAX_VALUE ? 1 : indexDelta == Double.MAX_VALUE ? 0 : -1;

        final double delta = StrategyFieldConversions.toIndexDelta(entry.getBeta(),
                quantity * indexDelta, entry.getUnderlyingPrice());
        // The conversion can also return Double.MAX_VALUE, which is treated as missing in the same
        // way.
        if( nanCheck && delta == Double.MAX_VALUE ) {
            return null;
        }

        return GreekValueFormatter.format(
                delta, Integer.MAX_VALUE,
                GreekFormatters.DisplayMode.INTEGER_SHORT);
    }

    private static double computeIndexDelta( PositionEntry entry ) {
        final Contract2 contract = entry.getContract();
        final TopView iMarketData = entry.getTopView( contract );

        // Combos read DELTA from the price display directly instead of taking a snapshot.
        if (FieldStrategy.getCache() != null && contract.isCombo()) {
            return entry.getPriceDisplay().getGreekValue(
                    entry.getTimeValuePosition(), iMarketData, PriceDisplay.DELTA);
        } else {
            // A null market view manager yields a null snapshot, which the next check turns into
            // the Double.MAX_VALUE marker.
            final GreeksSnapshot snapshot =
                    contract.getMarketViewManager() == null ? null :
                            contract.getMarketViewManager().getOptionModel( entry )
                                    .getGreeks(iMarketData);

            if (FieldStrategy.getCache() != null && snapshot == null) {
                return Double.MAX_VALUE;
            }

            return snapshot.getDelta();
        }
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        // The header and tooltip are fixed English text rather than localized tags.
        item.setHeader("SPX Delta");
        item.setTooltip( StringJoiner2.wrap( "SPX Delta" ) );
    }
}

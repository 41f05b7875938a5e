/*
 * Base class for greek columns, all subscribed to the GREEK feed in a greek column. formatValue
 * reads the entry's contract and top view, scales the entry quantity by the contract multiplier,
 * then dispatches. Combos go to formatCombo with the entry's time-value position and price
 * display. Other contracts go to formatOption with the option model from the contract's market
 * view manager. Highlighting and inversion come from the contract's position display for the
 * entry.
 */
package feature.combo.strategy.field;

import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TopView;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import optionmodel.GreekFormatter;
import optionmodel.PriceDisplay;

public abstract class GreekFieldStrategy extends FieldStrategy {

    protected abstract String formatOption(
            TopView marketData, GreekFormatter greeks, double quantity );

    protected abstract String formatCombo(
            TopView marketData, TimeValuePosition quote, PriceDisplay display, double quantity);

    @Override
    protected Subscription getSubscription() {
        return Subscription.GREEK;
    }

    @Override
    protected ColumnSpec getColumn() {
        return ColumnType.GREEK;
    }

    @Override
    public String formatValue( PositionEntry entry ) {
        final Contract2 contract = entry.getContract();
        final TopView marketData = entry.getTopView( contract );

        if (contract.isCombo()) {
            // For example, quantity 2 with multiplier 100 passes 200 to the formatter; both
            // branches scale the same way.
            final double quantity = entry.getQuantity() * contract.getMultiplier();
            return formatCombo(marketData, entry.getTimeValuePosition(), entry.getPriceDisplay(), quantity);
        } else {
            final double quantity = entry.getQuantity() * contract.getMultiplier();
            // The option model is resolved per entry through the contract's market view manager.
            return formatOption(marketData, contract.getMarketViewManager().getOptionModel( entry ), quantity);
        }
    }

    @Override
    public boolean isHighlighted( PositionEntry entry ) {
        // Both flags come from the same per-entry position display.
        return entry.getContract().getPositionDisplays().forEntry( entry ).isHighlighted();
    }

    @Override
    public boolean isInverted( PositionEntry entry ) {
        return entry.getContract().getPositionDisplays().forEntry( entry ).isInverted();
    }
}

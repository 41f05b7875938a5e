package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import feature.market.PriceDepth;

import jclient.Instrument2;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import trader.option.combo.OptionComboLayout;

public class MidpointStrategy extends FieldStrategy {
    private static final String TYPE_KEY = "MID_S";

    @Override
    public String getKey() { return TYPE_KEY; }

    @Override
    protected Subscription getSubscription() { return Subscription.MARKET; }

    @Override
    protected ColumnSpec getColumn() { return ColumnType.MIDPOINT; }

    @Override
    public String formatValue(PositionEntry entry) {
        var formatter = isCached();
        var contract = entry.getInstrument();
        // A single-leg combo shows its leg's own midpoint, scaled by side and quantity. Any other
        // combo prices from its own market-data snapshot.
        if (formatter != null && contract.getComboLegs().size() == 1) {
            var leg = contract.getComboLegs().get(0);
            var midMarket = findMidMarket(entry, leg.getInstrument());
            if (StringUtils.isSet(midMarket.getValue()) && formatter != null) {
                // side code '1' gives a positive sign
                int side = leg.getSide() == 49 ? 1 : -1;
                // Any side code other than '1' gives a negative sign. For example, midpoint 2.5
                // with quantity 3 formats as 7.5, or as -7.5 for the other side.
                return leg.getInstrument().getFormatter().formatPrice(
                        midMarket.getValue() * side * leg.getQuantity(), leg.getInstrument());
            } else {
                // A leg with no midpoint value yields null.
                return null;
            }
        } else {
            var snapshot = contract.getMarketData().forEntry(entry).forInstrument(entry.getView(contract));
            // The fair value comes from the whole snapshot and is formatted through the snapshot's
            // midpoint field.
            double fairValue = PriceCalculator.calculate(snapshot, contract);
            return snapshot.get(MarketDataUnit.MIDPOINT_PRICE).format(fairValue, contract);
        }
    }

    private PriceDepth findMidMarket(PositionEntry entry, Instrument2 ticker) {
        // The top view for the leg instrument is resolved before the depth lookup.
        var view = OptionComboLayout.resolveTopView(ticker, entry.getView(ticker));
        return ticker.getPriceDepth().resolve(view, entry);
    }

    @Override
    protected void populateColumn(ColumnConfigItem column) {
        column.setTitle(Tags.MIDPOINT_TITLE.getTag());
        column.setLabel(StringJoiner2.decorate(Tags.MIDPOINT_LABEL.getTag()));
        column.setWrapped(false);
        column.setHighlighted(false);
    }
}

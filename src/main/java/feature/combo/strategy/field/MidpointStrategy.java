package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import feature.market.PriceDepth;

import jclient.Contract2;
import jclient.TopView;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import jalrorio.ComboLeg;
import jalrorio.data.PercentLookup;

import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringJoiner2;
import jutils.StringUtils;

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
        final boolean cached = getCache() != null;
        final Contract2 contract = entry.getContract();
        // A single-leg combo shows its leg's own midpoint, scaled by side and ratio. Any other
        // combo prices from its own market-data snapshot.
        if (cached && contract.getComboDefinition() != null && contract.getComboDefinition().getLegCount() == 1) {
            final ComboLeg leg = contract.getComboDefinition().getLeg(0);
            final PriceDepth midMarket = findMidMarket(entry, leg.getContract());
            if (StringUtils.isValid(midMarket.getMid())) {
                // side code '1' gives a positive sign
                int side = leg.getSide() == '1' ? 1 : -1;
                // Any side code other than '1' gives a negative sign. For example, midpoint 2.5
                // with ratio 3 formats as 7.5, or as -7.5 for the other side.
                return leg.getContract().getPriceFormatter().format(
                        midMarket.getMid() * side * leg.getRatio(), leg.getContract());
            } else {
                // A leg with no midpoint value yields null.
                return null;
            }
        } else {
            // The fair value is the combo's own midpoint, or else the legs' midpoints combined.
            double fairValue = findMidMarket(entry, contract).getMid();
            if (!StringUtils.isValid(fairValue) && contract.getComboDefinition() != null) {
                final PercentLookup lookup = (id, legContract) -> Quantity.of(
                        findMidMarket(entry, legContract).getMid(), Precision.PRICE);
                fairValue = contract.getComboDefinition().computePrice(contract, lookup);
            }
            return StringUtils.isValid(fairValue) ? contract.getPriceFormatter().format(fairValue, contract) : null;
        }
    }

    private PriceDepth findMidMarket(PositionEntry entry, Contract2 ticker) {
        // The top view for the leg instrument is resolved before the depth lookup.
        final TopView view = OptionComboLayout.resolveTopView(ticker, entry.getTopView(ticker));
        return ticker.getMarketViewManager().getMarket(view, entry);
    }

    @Override
    protected void populateColumn(ColumnConfigItem column) {
        column.setTitle(Tags.MIDPOINT_TITLE.getTag());
        column.setLabel(StringJoiner2.decorate(Tags.MIDPOINT_LABEL.getTag()));
        column.setWrapped(false);
        column.setHighlighted(false);
    }
}

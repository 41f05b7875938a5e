/*
 * Formats the bid price of a position's contract for a price column fed by the market
 * subscription. Multi-leg combos use the combo's own bid text. When that text is empty, they price
 * the spread through computePrice, and priceFor picks a bid or ask for each leg. Single-leg combos
 * scale the leg's bid by its ratio and a sign from its side. findQuote supplies the market depth
 * for every path.
 */
package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import feature.market.PriceDepth;

import jclient.Contract2;
import jclient.TopView;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jalrorio.data.PercentLookup;

import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.option.combo.OptionComboLayout;

public class BidField extends FieldStrategy {

    private static final String BID_KEY = "BID_S";

    @Override
    public String getKey() {
        return BID_KEY;
    }

    @Override
    protected Subscription getSubscription() {
        return Subscription.MARKET;
    }


    @Override
    protected ColumnSpec getColumn() {
        return ColumnType.PRICE;
    }

    @Override
    public String formatValue( PositionEntry entry ) {
        final Contract2 contract = entry.getContract();

        // The shared array is set when FieldStrategy loads, so this is true unless setCache(null)
        // has been called.
        final boolean hasGap = FieldStrategy.getCache() != null;

        final ComboDefinition comboDefinition = contract.getComboDefinition();
        // Any leg count other than one goes through the combo's own bid first, then falls back to
        // a leg-by-leg price.
        if( hasGap && comboDefinition.getLegCount() != 1 ) {
            final PriceDepth price = this.findQuote(entry, contract);
            String value = price.getBidText();

            if( hasGap ) {
                if( StringUtils.isEmpty(value) ) {
                    // Each leg's price is looked up through priceFor, keyed by the leg's side
                    // character.
                    final PercentLookup lookup = (id, legContract) -> priceFor(
                            entry, id, legContract);
                    final double spreadValue = contract.getComboDefinition().computePrice(contract, lookup);
                    value = contract.getPriceFormatter().format(spreadValue, contract);
                }
            }

            return value;
        }

        //
        // single-leg case
        //

        final ComboLeg leg;
        if( hasGap ) {
            leg = contract.getComboDefinition().getLeg(0);
        } else {
            leg = comboDefinition.getLeg(0);
        }

        // The depth belongs to the single leg's contract, so the bid shown is that leg's quote.
        final PriceDepth depth = this.findQuote(entry, leg.getContract());
        final boolean validBid = StringUtils.isValid(depth.getBid());

        // An invalid leg bid gives null instead of a number.
        if( hasGap && !validBid ) {
            return null;
        }

        final double price;
        if( hasGap ) {
            // leg side '1' counts positive, any other side negative
            price = leg.getSide() == '1' ? 1 : -1;
        } else {
            price = validBid ? 1 : 0;
        }
        // For example, side '1', ratio 2 and a bid of 0.80 give 1 * 0.80 * 2 = 1.60, formatted
        // with the leg contract's formatter.
        return leg.getContract().getPriceFormatter().format(price * depth.getBid() * leg.getRatio(), leg.getContract());
    }

    private PriceDepth findQuote( PositionEntry entry, Contract2 contract ) {
        final TopView marketData = OptionComboLayout.resolveTopView( contract, entry.getTopView( contract ) );
        return contract.getMarketViewManager().getMarket( marketData, entry );
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader(Tags.BID.text());
        item.setTooltip(StringJoiner2.wrap( Tags.BID_TOOLTIP.text() ));
        // Sorting and resizing are disabled for this column.
        item.setSortable(false);
        item.setResizable(false);
    }

    /**
     * The sides are mirrored from AskField: side '1' takes the leg's bid and any other side its
     * ask. The result is returned at price precision for computePrice.
     */
    private Quantity priceFor( PositionEntry entry, char decision, Contract2 contract ) {
        final double price;
        if( decision == '1' ) {
            price = this.findQuote(entry, contract).getBid();
        } else {
            price = this.findQuote(entry, contract).getAsk();
        }

        return Quantity.of( price, Precision.PRICE );
    }
}

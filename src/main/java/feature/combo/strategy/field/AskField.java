/*
 * Formats the ask price of a position's contract for a price column fed by the market
 * subscription. Multi-leg combos show the combo's own ask text. When that text is empty, they
 * price the spread leg by leg through computePrice, with priceFor as the per-leg callback.
 * Single-leg combos scale the leg's ask by its ratio and by a sign taken from its side. findQuote
 * resolves the top view and market depth used by all three paths.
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

import ji18n.Language;

import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.option.combo.OptionComboLayout;

public class AskField extends FieldStrategy {

    private static final String ASK_KEY = "ASK_S";

    @Override
    public String getKey() {
        return ASK_KEY;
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

        // FieldStrategy's static initializer installs an array, so this flag is true unless
        // setCache(null) has been called.
        final boolean hasGap = this.getCache() != null;

        final ComboDefinition comboDefinition = contract.getComboDefinition();
        // Any leg count other than one takes the combo path; the combo's own quote is tried before
        // the leg-by-leg price is built.
        if( hasGap && comboDefinition.getLegCount() != 1 ) {
            final PriceDepth price = this.findQuote(entry, contract);
            String value = price.getAskText();

            if( hasGap ) {
                if( StringUtils.isEmpty(value) ) {
                    // The lambda captures the entry so computePrice can ask for each leg's price
                    // by its side character and contract.
                    final PercentLookup lookup = (id, legContract) -> priceFor(
                            entry, id, legContract);
                    final double spreadValue = contract.getComboDefinition().computePrice(contract, lookup);
                    // The computed spread is formatted with the combo contract's formatter, not a
                    // leg's.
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

        // The depth here comes from the leg's contract, not the combo's, so the ask is the
        // underlying leg quote.
        final PriceDepth depth = this.findQuote(entry, leg.getContract());
        final boolean validAsk = StringUtils.isValid(depth.getAsk());

        // An invalid leg ask yields null rather than a formatted zero.
        if( hasGap && !validAsk ) {
            return null;
        }

        final double price;
        if( hasGap ) {
            // leg side '1' counts positive, any other side negative
            price = leg.getSide() == '1' ? 1 : -1;
        } else {
            price = validAsk ? 1 : 0;
        }
        // For example, a leg on side '2' with ratio 3 and an ask of 1.50 gives -1 * 1.50 * 3 =
        // -4.50, formatted by the leg contract's formatter.
        return leg.getContract().getPriceFormatter().format(price * depth.getAsk() * leg.getRatio(), leg.getContract());
    }

    private PriceDepth findQuote( PositionEntry entry, Contract2 contract ) {
        final TopView marketData = OptionComboLayout.resolveTopView( contract, entry.getTopView( contract ) );
        return contract.getMarketViewManager().getMarket( marketData, entry );
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader( Tags.ASK.text() );
        item.setTooltip( StringJoiner2.wrap( Language.get("Ask_Price_Tooltip") ) );
        // Sorting and resizing are switched off for this column.
        item.setSortable(false);
        item.setResizable(false);
    }

    /**
     * Side '1' takes the leg's ask and any other side its bid. The value is wrapped as a Quantity
     * at price precision, which is what PercentLookup returns to computePrice.
     */
    private Quantity priceFor( PositionEntry entry, char decision, Contract2 contract ) {
        final double price;
        if( decision == '1' ) {
            price = this.findQuote(entry, contract).getAsk();
        } else {
            price = this.findQuote(entry, contract).getBid();
        }

        return Quantity.of( price, Precision.PRICE );
    }
}

/*
 * A spinner column whose price depends on the position held in the record's contract: with a
 * positive quantity it buckets the bid, otherwise the ask, and with an invalid quantity the
 * snapshot's general price under the contract's own market rules. extractValue and applyColors
 * apply the same guards, so a record that is not special, or has an invalid market or record
 * contract, gets neither a bucket nor colours. Colours follow the sign of the position unless
 * dynamic colours are prohibited, in which case the defaults are used.
 */
package jcolumn.graphic;

import ia.ExerciseRules;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.ColumnType;
import jcolumn.FundamentalsNotification;
import jcolumn.ColumnSelectable;
import jcolumn.Layout;

import talnozo.MarketRules;

import jtable.basic.CellContext;

import jutils.Quantity;
import jutils.QuantityMath;

import trader.common.tag.Tags;

public class SmartSpinnerColumn extends PriceSpinnerColumn implements FundamentalsNotification, ColumnSelectable {
    /**
     * The units this column declares through getMarketDataUnits: ask, bid and last price.
     */
    private static final List<MarketDataUnit> priceUnits = listOf(
            MarketDataUnit.ASK_PRICE,
            MarketDataUnit.BID_PRICE,
            MarketDataUnit.LAST_PRICE);

    // when set, the default colours are used instead of the position-based ones
    private boolean m_prohibitDynamicColors = false;

    @Override
    public boolean getProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }

    @Override
    public void setProhibitDynamicColors(boolean ignore) {
        m_prohibitDynamicColors = ignore;
    }

    public SmartSpinnerColumn() {
        super(504, 1234, ColumnType.GRAPHIC);
    }

    @Override public void initialize(ClientContext cc, Layout layout, int index) {
        super.initialize(cc, layout, 504);
        setHeaderText(Tags.SMART_SPINNER.text());
    }


    @Override
    public void updateRenderer(OrderRow rec, boolean isGrayedOut, Component c) {
        // The grayed-out flag is not consulted; colouring depends only on the record and the
        // prohibit flag.
        applyColors(c, rec);
    }

    private void applyColors(Component component, OrderRow record) {
        Contract2 ct = record.marketContract();
        Contract2 ctx = record.contract();
        if (!isSpecialRecord(record)) {
            return;
        }
        if (Contract2.isInvalid(ct)) {
            return;
        }
        if (Contract2.isInvalid(ctx)) {
            return;
        }
        if (m_prohibitDynamicColors) {
            applyDefaultColors(component);
        } else {
            // White for an invalid quantity, green for a positive one, red for any valid quantity
            // that is not positive.
            Quantity eO = ctx.position().current().quantity();
            Color eColor;
            if (!Quantity.isValid(eO))
                eColor = Color.white;
            else {
                boolean isPos = eO.isPositive();
                eColor = isPos ?
                        Color.green : Color.red;
            }

            setForegroundColor(component, eColor);
            // The background always comes from the layout here, whatever the quantity.
            setBackgroundColor(component, layout.backgroundColor());
        }
    }

    @Override
    public final Object extractValue(OrderRow resultItem) {

        Contract2 contract = resultItem.marketContract();
        Contract2 ctx = resultItem.contract();
        TopView topView = resultItem.topView();

        if (!isSpecialRecord(resultItem)) {
            return null;
        }
        if (Contract2.isInvalid(contract)) {
            return null;
        }
        if (Contract2.isInvalid(ctx)) {
            return null;
        }

        // contractSpread holds the position quantity as a double; its validity and sign choose the
        // price side below.
        double contractSpread = QuantityMath.toDouble(ctx.position().current().quantity());
        InstrumentState instrumentState = contract.marketData().state(getKeepAlivePreference((Object) resultItem));
        TickSnapshot tickSnapshot = instrumentState.snapshot(topView);

        MarketRules rules;
        double price;
        // Worked choice: a quantity of 100 uses the bid and the bid rules, while -100 or 0 falls
        // through to the ask and the ask rules.
        if (!ExerciseRules.isValid(contractSpread)) {
            rules = ctx.marketRules();
            price = tickSnapshot.price();
        } else if (contractSpread > 0) {
            rules = tickSnapshot.marketRules(MarketDataUnit.BID_PRICE);
            price = tickSnapshot.bidPrice();
        } else {
            rules = tickSnapshot.marketRules(MarketDataUnit.ASK_PRICE);
            price = tickSnapshot.askPrice();
        }
        // bucketFor returns null for a MAX_VALUE price or missing tick sizes, so the cell may show
        // no bucket.
        return bucketFor(price, rules);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return priceUnits;
    }


    // sets the tip tag before the header is built
    @Override public String getHeader(CellContext cc) {
        setTipTag(Tags.SMART_SPINNER_TIP);
        return super.getHeader(cc);
    }

}

/*
 * Price column for the last FX price, built on LastPriceColumn. formatValue and getVolatilityText
 * both fetch price depth from the contract's market view and instrument state from its quote
 * source, for the row's TopView and keep-alive preference, and format them with formatPriceText. A
 * result that starts with "INVALID_ECONOMIC_VALUE|" gets special handling in each. getNumericValue
 * multiplies the inherited value by the contract scale, and prepareRenderer may add an unavailable
 * icon to no-data cells. Many checks apply only when the static Column guard is on or release mode
 * is off.
 */
package jcolumn;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import feature.market.PriceDepth;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;

import jtable.basic.CellContext;
import jtable.basic.TickDot;

import jutils.ValueUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.Icons;
import trader.common.PriceValidator;
import trader.common.tag.Tags;

public class LastFxPriceColumn extends LastPriceColumn {
    /**
     * One shared list for all instances, returned by getMarketDataUnits.
     */
    private static final List<MarketDataUnit> fxPriceUnits = toList(new MarketDataUnit[]{MarketDataUnit.LAST_FX_PRICE});


    LastFxPriceColumn() {
        super(452, 1172);

        this.setAlignment(SwingConstants.RIGHT);
        this.setWidth(70);
    }


    @Override
    public TickDot getCellStyle() {
        boolean guardEnabled = Column.isGuardEnabled();
        // With the guard on, the tick dot is created on the first call and cached; with it off,
        // the field is returned as is, possibly null.
        return guardEnabled && this.tickDot == null ? (this.tickDot = new LastFxTickDot(this, TickDotLocation.LEFT,
                                                                                        null)) : this.tickDot;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int iSortCode) {
        super.initialize(context, layout, 452);

        setHeaderText(Tags.LAST_FX_PRICE.get());
    }

    @Override
    protected double getScaleFactor(Contract2 contract) {
        boolean guardEnabled = Column.isGuardEnabled();
        // With the guard on, an invalid contract gives Double.MAX_VALUE and its scale is not read.
        return guardEnabled && Contract2.isInvalid(contract) ? Double.MAX_VALUE : contract.getScale();
    }

    @Override
    protected String getVolatilityText(TableRow row) {
        final boolean releaseMode = Column.isReleaseMode();
        final Contract2 contract = row.getContract();
        final TopView topView = row.getTopView();

        // Outside release mode, each failed check below falls back to the inherited volatility
        // text; in release mode these checks are skipped.
        if (!releaseMode && !this.isSpecialRecord(row)) {
            return super.getVolatilityText(row);
        }

        if (!releaseMode && Contract2.isInvalid(contract)) {
            return super.getVolatilityText(row);
        }

        if (!releaseMode && !PriceValidator.INSTANCE.isEmpty(contract)) {
            return super.getVolatilityText(row);
        }

        if (!releaseMode && !this.matchesView(row, topView)) {
            return super.getVolatilityText(row);
        }

        // Subscribes before the quote-source and market-view null checks, so even rows that return
        // null here are subscribed.
        this.ensureSubscribed(contract);

        if (!releaseMode && contract.getQuoteSource() == null) {
            return null;
        }
        if (contract.getMarketView() == null) {
            return null;
        }

        KeepAlivePreference keepAlive = this.getKeepAlivePreference((Object) row);

        final PriceDepth priceDepth = contract.getMarketView().getMarket(topView, keepAlive);
        final InstrumentState sym = contract.getQuoteSource().getState(keepAlive);
        final String text = this.formatPriceText(priceDepth, sym);
        // The part after the prefix is returned if it is not empty: "INVALID_ECONOMIC_VALUE|N/A"
        // gives "N/A", and the bare prefix gives null.
        if (text != null && text.startsWith("INVALID_ECONOMIC_VALUE|")) {
            return ValueUtils.isNotEmpty((text.substring("INVALID_ECONOMIC_VALUE|".length()))) ? text.substring(
                    "INVALID_ECONOMIC_VALUE|".length()) : null;
        }

        return super.getVolatilityText(row);
    }

    @Override
    protected final String formatValue(TableRow row, boolean showChange, boolean forSort) {
        final boolean guardEnabled = Column.isGuardEnabled();
        final Contract2 contract = row.getContract();
        final TopView topView = row.getTopView();

        // With the guard on, any failed check returns null and the cell stays blank; the
        // market-view check applies in every mode.
        if (guardEnabled && !this.isSpecialRecord(row)) {
            return null;
        }
        if (guardEnabled && Contract2.isInvalid(contract)) {
            return null;
        }
        if (guardEnabled && contract.getQuoteSource() == null) {
            return null;
        }
        if (contract.getMarketView() == null) {
            return null;
        }
        if (guardEnabled && !this.matchesView(row, topView)) {
            return null;
        }
        KeepAlivePreference keepAlive = this.getKeepAlivePreference((Object) row);

        final PriceDepth priceDepth = contract.getMarketView().getMarket(topView, keepAlive);
        final InstrumentState sym = contract.getQuoteSource().getState(keepAlive);
        String price = formatPriceText(priceDepth, sym);
        // With the guard on, a null price still goes to formatPriceWithChange, with the stale flag
        // read from the instrument state.
        if (guardEnabled && price == null) {
            return super.formatPriceWithChange(row,
                                               topView,
                                               showChange,
                                               forSort,
                                               sym.getDisplayFor(topView).isStale(),
                                               Double.MAX_VALUE,
                                               price);
        }
        // With the guard off, the raw text is returned, prefix included if present.
        if (!guardEnabled) {
            return price;
        }

        // Shows the NO_DATA tag text, which prepareRenderer later matches to decide on the icon.
        if (price.startsWith("INVALID_ECONOMIC_VALUE|")) {
            return Tags.NO_DATA.get();
        }
        return super.formatPriceWithChange(row,
                                           topView,
                                           showChange,
                                           forSort,
                                           sym.getDisplayFor(topView).isStale(),
                                           Double.MAX_VALUE,
                                           price);
    }

    @Override
    public String getMetricIndicatorTitle2() {
        return Tags.FX_PRICE_TITLE.get();
    }

    @Override
    public double getNumericValue(TableRow child) {
        boolean releaseMode = Column.isReleaseMode();
        double value = super.getNumericValue(child);

        final Contract2 contract = child.getContract();

        // Outside release mode, a pending contract or a non-finite base value sorts as
        // Double.MAX_VALUE.
        if (!releaseMode && Contract2.isPending(contract)) {
            return Double.MAX_VALUE;
        }
        if (!releaseMode && !ValueUtils.isFinite(value)) {
            return Double.MAX_VALUE;
        }
        final double factor = contract.getScale();
        // A non-finite scale always gives Double.MAX_VALUE; otherwise a value of 1.25 with scale
        // 100 gives 125.0.
        return !ValueUtils.isFinite(factor) ? Double.MAX_VALUE : value * factor;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return fxPriceUnits;
    }

    @Override
    public void prepareRenderer(CellContext buf, Object value, Component component, boolean isSelected,
                                boolean cellHasFocus) {
        // The parent sets the label text first, so the NO_DATA comparison below sees the final
        // text.
        super.prepareRenderer(buf, value, component, isSelected, cellHasFocus);

        boolean guardEnabled = Column.isGuardEnabled();
        if (guardEnabled && !(component instanceof JLabel)) {
            return;
        }

        JLabel label = (JLabel) component;

        // Clears any icon first, so a reused label does not keep one from an earlier cell.
        label.setIcon(null);

        // With the guard on, only cells showing the NO_DATA text reach the icon logic.
        if (guardEnabled && !Tags.NO_DATA.get().equals(label.getText())) {
            return;
        }
        // Puts the text to the left of any icon set below.
        label.setHorizontalTextPosition(SwingConstants.LEFT);

        final Contract2 contract = ((TableRow) value).getContract();

        if (guardEnabled && Contract2.isInvalid(contract)) {
            return;
        }
        if (guardEnabled && !contract.isLive()) {
            return;
        }
        // This check runs in every mode: a symbol not enabled in the column settings gets the
        // unavailable icon.
        if (!getContext().getPreferences().getColumnSettings().isEnabledFor(contract.getSymbol())) {
            label.setIcon(Icons.UNAVAILABLE.getIcon());
        }
    }

    @Override
    public String getIdentifier(CellContext buf) {
        // Sets the tag before each delegation, so the inherited identifier is built from
        // LAST_FX_TAG.
        this.setTag(Tags.LAST_FX_TAG);

        return super.getIdentifier(buf);
    }
}

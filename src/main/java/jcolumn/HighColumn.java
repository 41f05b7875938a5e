/*
 * Renders a market-price column fed by the single HIGH_PRICE market data unit, producing cell
 * text, a status text, renderer colours and a numeric value for each table row. Most methods read
 * Column.isReleaseMode() first and take a different path per mode. In release mode they return
 * null or Double.MAX_VALUE early when the row is not missing, the contract is unavailable, or its
 * market book or view is absent. Past those checks, each method reads the row's contract, its
 * market book state and its market view through the keep-alive preference obtained for the row.
 */
package jcolumn;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingConstants;

import feature.market.PriceDepth;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;
import jclient.record.MarketBook;
import jclient.record.MarketDataUnit;
import jclient.record.MarketViewManager;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.PriceCalculator;

/**
 * The "High" column
 */
public class HighColumn extends VolatilitySensitiveTickerColumn implements ChartWarningLabels, ColumnSelectable
{
    /**
     * Built once and returned by getMarketDataUnits, so every instance reports the same
     * one-element list.
     */
    private static final List<MarketDataUnit> highPriceUnits = toUnitList(new MarketDataUnit[] { MarketDataUnit.HIGH_PRICE });

    @Override
    public IColumn.CellColoringRule getCellColoringRule( Object value )
    {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public HighColumn()
    {
        // Passes the fixed id 20, the same one initialize uses, together with 1255 and the
        // MARKET_PRICE type to the superclass.
        super( 20, 1255, ColumnType.MARKET_PRICE);
        setAlignment( SwingConstants.RIGHT);
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id )
    {
        // The id argument is ignored; the column always registers under 20, matching the
        // constructor.
        super.initialize( ctx, layout, 20);
        setHeaderText( Language.get( "High"));
        setIdentifier( Language.get( "Column_Tip_38"));
    }

    @Override
    protected final String formatValue(TableRow order, boolean selected, boolean cacheChecked)
    {
        Contract2 contract = order.getContract();
        boolean releaseMode = Column.isReleaseMode();
        TopView topView = order.getTopView();

        boolean unavailable = Contract2.isUnavailable(contract);
        // In release mode an available, delayed-only contract is formatted straight from its
        // market data for the row's top view, skipping every later check; any other row that is
        // not missing yields null.
        if (releaseMode) {
            if (!unavailable && contract.isDelayedOnly()) {
                return PriceCalculator.format(contract, contract.getMarketData().getDataFor(topView));
            }

            if (!isMissing(order)) {
                return null;
            }

            // Availability is read again after the isMissing check, so the test below uses the
            // value current at that point.
            unavailable = Contract2.isUnavailable(contract);
        }

        if (unavailable) {
            return null;
        }

        if (releaseMode && contract.getMarketBook() == null) {
            return null;
        }

        if (contract.getMarketView() == null) {
            return null;
        }

        if (releaseMode && !matchesView(order, topView)) {
            return null;
        }

        // The same keep-alive preference selects both the book state and the depth read below, so
        // the price and the frozen flag come from one view.
        KeepAlivePreference colPref = getKeepAlivePreference((Object) order);

        MarketBook mb = contract.getMarketBook();
        InstrumentState state = mb.getState(colPref);

        // only a selected row can be shown as frozen
        boolean isFrozen = releaseMode ? (selected && state.isFrozen()) : selected;

        PriceDepth depth = contract.getMarketView().getMarket(topView, colPref);
        // The frozen flag is passed twice; validity and precision come from the book state, and
        // the levels come from the depth for the top view.
        return super.formatPriceWithChange(order, topView, isFrozen, isFrozen, state.isValid(), state.getPrecision(), depth.getLevels());
    }

    @Override
    protected String getVolatilityText( TableRow order)
    {
        boolean releaseMode = Column.isReleaseMode();
        final Contract2 contract = order.getContract();

        // Release mode needs a missing row on an available contract to continue; outside release
        // mode a missing row returns null instead.
        if (releaseMode ? (!isMissing( order) || Contract2.isUnavailable( contract)) : isMissing( order)) {
            return null;
        }

        {
            // prepareContract runs before the market book is read.
            prepareContract( contract);

            MarketBook mb = contract.getMarketBook();
            if (releaseMode) {
                if (mb == null) {
                    return null;
                }
                mb = contract.getMarketBook();
            }

            final KeepAlivePreference colPref = getKeepAlivePreference((Object) order);
            InstrumentState state = mb.getState(colPref);

            if (state.isValid()) {
                final StringBuffer line = new StringBuffer();

                // Outside release mode the result depends only on the isShowLast option, and since
                // nothing is appended on that path, a shown result is the empty string.
                boolean show = getContext().getSettings().getDisplayOptions().isShowLast();
                if (releaseMode) {
                    if (show) {
                        final String s = formatText(order, contract.getFlags().getCurrency(), state.isFrozen());
                        if (StringUtils.hasText( s)) {
                            line.append( s);
                        }
                    }

                    show = getContext().getSettings().getDisplayOptions().isShowHigh();

                    // Example: with both options on and formatted text present, the result is that
                    // text, then " - ", then the state timestamp; with only a timestamp, no
                    // separator is added.
                    if (show && state.getTimeStamp() != null) {
                        if (line.length() > 0) {
                            line.append( " - ");
                        }

                        line.append( state.getTimeStamp().format());
                    }

                    // In release mode the text is shown exactly when something was appended,
                    // whatever the options were.
                    show = line.length() > 0;
                }

                if (!show) {
                    return null;
                }

                return line.toString();
            }

            return null;
        }
    }

    @Override
    public void prepareRenderer(final CellContext cell, Object value, Component component, boolean isSelected, boolean hasFocus)
    {
        // The superclass prepares the component first, and the view colours below are applied
        // after it.
        super.prepareRenderer(cell, value, component, isSelected, hasFocus);

        boolean releaseMode = Column.isReleaseMode();
        final TableRow order = (TableRow) value;
        final Contract2 contract = order.getContract();
        if (releaseMode ? (!isMissing( order) || Contract2.isEmptyContract( contract)) : isMissing( order)) {
            return;
        }

        MarketViewManager marketView = contract.getMarketView();
        // Colours come from the market view's display for the row's keep-alive preference, and
        // only in release mode with a view present.
        if (releaseMode && marketView != null) {
            marketView = contract.getMarketView();

            marketView.getDisplay(getKeepAlivePreference(value)).applyColors(component);

            isCompactSelected( order, component);
        }
    }

    @Override
    public final boolean allowsDelayed()
    {
        return true;
    }

    @Override
    public void renderCell(KeepAlivePreferenceProvider rsi, Component component, Contract2 contract, TopView topView)
    {
    }

    @Override
    public double getNumericValue( TableRow order)
    {
        boolean releaseMode = Column.isReleaseMode();
        Contract2 contract = order.getContract();

        // Double.MAX_VALUE stands for no value in this column's numeric results.
        if (releaseMode ? (!isMissing( order) || Contract2.isUnavailable( contract)) : isMissing( order)) {
            return Double.MAX_VALUE;
        }

        MarketViewManager marketView = contract.getMarketView();

        if (releaseMode) {
            if (marketView == null) {
                return Double.MAX_VALUE;
            }
            marketView = contract.getMarketView();
        }

        final double price = marketView.getMarket(order.getTopView(), getKeepAlivePreference((Object) order)).getValue();
        // In release mode a valid price is scaled by the session multiplier, e.g. 12.5 with
        // multiplier 100 gives 1250, and an invalid one gives Double.MAX_VALUE; outside release
        // mode the raw price is returned.
        return releaseMode ? (InstrumentState.isValidPrice( price) ? (price * contract.getSession().getMultiplier()) : Double.MAX_VALUE) : price;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits()
    {
        return highPriceUnits;
    }
}

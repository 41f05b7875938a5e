/*
 * Shows an option model price for child-order rows and colours it by where it falls against the
 * contract's bid and ask. extractValue asks the contract's option model for the row's price,
 * rounds it and formats it. renderCell and applyPriceColor choose between static colours and a
 * heat colour. getPriceDistanceColor turns the model price into an HSB hue by interpolating
 * between fixed hues across bands around the bid, the midpoint and the ask. Missing data and
 * exceptions end in an empty cell or a fallback colour rather than a thrown error.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;
import jclient.record.TickSnapshot;

import jfix.ColumnFilter;

import ji18n.Language;

import talnozo.MarketRules;

import jtable.basic.IColumn.CellColoringRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;

import optionmodel.CalculationCache;
import optionmodel.ModelResult;
import jtable.basic.IColumn;

public class OptionModelColumn extends TickerColumn
        implements ia.ColorListener, UnderlyingColumn2, OverlineHost {
    /**
     * When true, renderCell in release mode paints static colours instead of the heat colour.
     */
    private boolean m_prohibitDynamicColors;
    /**
     * One hue per band edge in getPriceDistanceColor, with index i matching divPoints[i]. Index 2
     * is used outside release mode, and index 4 when the price lies beyond every band.
     */
    private static final float[] heatHues = { 0.0F, 0.16666667F, 0.30555555F, 0.6388889F, 0.8055556F };

    @Override
    public boolean isProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }

    @Override
    public void setProhibitDynamicColors(boolean flag) {
        m_prohibitDynamicColors = flag;
    }

    @Override
    public CellColoringRule getCellColoringRule(Object object) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    OptionModelColumn() {
        super(10, 1140, ColumnType.MARKET_VALUE);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int colIndex) {
        super.initialize(ctx, layout, 10);

        setHeaderText(Language.get("Model"));
        setIdentifier(Language.get("Model_Tip"));
    }

    @Override
    public void renderCell(OrderRow record, boolean isEditing, Component component) {
        Contract2 dv01 = record.getContract();

        final boolean releaseMode = isReleaseMode();
        // In release mode, the prohibition flag or a contract that skips dynamic colours leaves
        // only the static colours. Outside release mode the static colours are applied first and
        // the price colour may be painted over them.
        if (!releaseMode || isProhibitDynamicColors() || Contract2.skipsDynamicColors(dv01)) {
            this.applyColors2(component);
            if (releaseMode) {
                return;
            }
        }

        // In release mode, only special records whose view matches get the price colour, which is
        // always computed for TopView.REGULAR.
        boolean showPrice = isSpecialRecord(record);
        if (releaseMode) {
            if (!showPrice) {
                return;
            }
            showPrice = matchesView(record, record.getView());
        }

        if (showPrice) {
            this.applyPriceColor((ChildOrder) record, component, dv01, TopView.REGULAR);
        }
    }

    @Override
    public void applyPriceColor(KeepAlivePreferenceProvider request, Component component, Contract2 dv01,
            TopView view) {
        final boolean releaseMode = isReleaseMode();
        // Pink remains if an exception is thrown before a colour is chosen; the exception is
        // logged.
        Color color = Color.pink;

        try {
            // Returning here skips setForegroundColor, so the component keeps the colour it
            // already had.
            if (releaseMode && !CalculationCache.isAvailable(dv01)) {
                return;
            }

            ModelResult result = dv01.getOptionModel().forPreference(request.getKeepAlivePreference());

            // In release mode, a model result with no price for the view shows as white.
            if (releaseMode && result.isUnavailable(view)) {
                color = Color.white;
            } else {
                color = getPriceDistanceColor(dv01, result.getPrice(view),
                        view, request.getKeepAlivePreference());
            }
        } catch (Exception e) {
            StringUtils.logException(e);
        }

        setForegroundColor(component, color);

        if (releaseMode && !(component instanceof JLabel)) {
            return;
        }
        ((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Object extractValue(OrderRow record) {
        final boolean releaseMode = isReleaseMode();

        try {
            Contract2 contract = record.getContract();
            final TopView view = record.getView();

            // In release mode the row must be a ChildOrder, its contract must be in the
            // calculation cache, and the order must have data for the view. Any failed check
            // leaves the cell empty.
            boolean available = record instanceof ChildOrder;
            if (releaseMode) {
                if (!available) {
                    return null;
                }
                available = CalculationCache.isAvailable(contract);
            }

            if (releaseMode) {
                if (!available) {
                    return null;
                }
                available = ((ChildOrder) record).hasData(view);
            }

            if (!available) {
                return null;
            }

            double price = contract.getOptionModel().forOrder((ChildOrder) record)
                    .getPrice(view);

            // Double.MAX_VALUE from the model marks a missing price and shows as an empty cell.
            if (price == Double.MAX_VALUE) return null;


            MarketRules rules = contract.getMarketRules();

            // Rounded with the contract's market rules before formatting; any exception along the
            // way is logged and yields null.
            return rules.formatPrice(rules.roundToTick(price), contract);
        } catch (Exception e) {
            StringUtils.logException(e);
        }

        return null;
    }

    @Override
    public boolean acceptsRecord(ColumnFilter filter) {
        // A null filter rejects the record.
        if (filter == null)
            return false;

        boolean spec = filter.isActive();

        return spec;
    }

    /**
     * Returns the heat color of the model price relative to the market snapshot
     * of the given contract.
     */

    public static Color getPriceDistanceColor(Contract2 dv1,
            double modelPrice, TopView view, KeepAlivePreference keepAlive) {
        final boolean releaseMode = isReleaseMode();
        TickSnapshot price =
                dv1.getMarketData().getState(keepAlive)
                        .getSnapshot(view);

        double high;
        if (releaseMode) {
            // In release mode, a missing bid or ask becomes Double.MAX_VALUE, which later skips
            // the band search.
            high = price.hasBid() ? price.getBid() : Double.MAX_VALUE;
        } else {
            high = price.getBid();
        }

        double low;
        if (releaseMode) {
            low = price.hasAsk() ? price.getAsk() : Double.MAX_VALUE;
        } else {
            low = price.getAsk();
        }
        
        MarketRules rules = dv1.getPriceRules();

        if (releaseMode) {
            // Falls back to MarketRules.DEFAULT when the contract has no price rules.
            rules = rules != null ? dv1.getPriceRules() : MarketRules.DEFAULT;
        }

        double minMove = rules.getIncrementTable().getMinTick();
        double ratio = 0;
        double hFrom = heatHues[2];
        double hTo = heatHues[2];
        boolean gradient = false;
        
        if (releaseMode) {
            if (high != Double.MAX_VALUE && low != Double.MAX_VALUE) {
                // Band edges sit five minimum ticks outside the bid and the ask, with the midpoint
                // between them. Example: bid 10.00, ask 10.10 and tick 0.01 give edges of 9.95,
                // 10.00, 10.05, 10.10 and 10.15. A model price of 10.02 first falls below 10.05,
                // so ratio is 0.02 / 0.05 = 0.4 between heatHues[1] and heatHues[2].
                double[] divPoints = { high - minMove * 5, high, (high + low) / 2,
                        low, low + minMove * 5 };

                // find the first band above the model price and interpolate inside it
                for (int i = 1; i < divPoints.length; ++i) {
                    if (modelPrice < divPoints[i]) {
                        ratio = (modelPrice - divPoints[i - 1])
                                / (divPoints[i] - divPoints[i - 1]);
                        // A price below the first edge gives a negative ratio, which is clamped to
                        // 0 so the price takes heatHues[0].
                        if (ratio < 0) {
                            ratio = 0;
                        }
                        hFrom = heatHues[i - 1];
                        hTo = heatHues[i];
                        gradient = true;
                        break;
                    }
                }
            }

            // A model price at or above the last edge, or a missing bid or ask, uses heatHues[4].
            if (!gradient) {
                ratio = 0;
                hFrom = heatHues[4];
                hTo = heatHues[4];
            }
        }

        // Saturation and brightness are fixed at 1, so only the hue carries the distance.
        if (hFrom == hTo) {
            return Color.getHSBColor((float) hFrom, 1.0f, 1.0f);
        }
        return Color.getHSBColor(
                (float) (hFrom + ratio * (hTo - hFrom)), 1.0f, 1.0f);
    }
}

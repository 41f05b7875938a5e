/*
 * Shows, for a ticker row, the price range change as a ratio to the last and close prices.
 * extractValue and getRangeChange both use computeRangeChange. That method reads the last price
 * from the row's instrument state, the close price from the market contract's price source quote,
 * and the range value from PriceRangeColumn. Rendering and the calculation both use the same
 * keep-alive preference of the row, and the tooltip puts any warning text ahead of the base
 * tooltip.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Price Range Change column.
 */
public class PriceRangeChangeColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, ChartWarningLabels, ColumnSelectable, ColumnAware {
    // ------------------------------ FIELDS ------------------------------

    private static final List<MarketDataUnit> marketDataUnits = unitsOf(
            MarketDataUnit.PRICE_RANGE_CHANGE,
            MarketDataUnit.CLOSE_PRICE,
            MarketDataUnit.HIGH_PRICE,
            MarketDataUnit.LOW_PRICE
    );

    // ---------------------- Cell appearance ---------------------------
    @Override
    public IColumn.CellColoringRule getCellColoringRule(final Object annotated) {
        // The same coloring rule is returned whatever object is passed in.
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }


    // --------------------------- CONSTRUCTORS ---------------------------

    public PriceRangeChangeColumn() {
        super(474,
              1257,
              ColumnType.PRICE_RANGE_CHANGE
        );
        setAlignment(SwingConstants.RIGHT);
    }


    @Override
    public void initialize(final ClientContext clientContext, final Layout layout, final int componentId) {
        // the column's own id is passed on instead of componentId
        super.initialize(clientContext, layout, getColumnId());
        setHeaderText(Tags.PRICE_RANGE_CHANGE.getText());
        setIdentifier(Tags.PRICE_RANGE_CHANGE_TIP.getText());
    }   // End override

    // ------------------------ TickerColumn field/method overrides ------------------------

    /**
     * @return The tick types this column requests.
     */
    @Override
    public Sentinel[] getTickTypes() {
        // PRICE_RANGE is the one tick type requested here; the market data units list above is
        // kept separately.
        return new Sentinel[] {TorleRelType.PRICE_RANGE};
    }   // End override

    @Override
    public final Object extractValue(final TableRow row) {
        Object displayValue = null;

        // When any input is missing or invalid, the result is Double.MAX_VALUE; the cell stays
        // null whenever StringUtils.isValid rejects the value.
        double rangeChange = computeRangeChange(row, row.getMarketContract());
        if (!StringUtils.isValid(rangeChange)) {
            return displayValue;
        }

        // The value is returned as text formatted with RATIO_FORMAT, not as a number.
        displayValue = StringUtils.format(rangeChange, StringUtils.RATIO_FORMAT);
        return displayValue;
    }   // End override

    /**
     * Colors the cell from the market contract's price data when there is such a contract.
     */
    @Override
    public void renderValue(final CellContext cellContext, final Object value, final Component defaultComp, final boolean isSelected, final boolean isRolledOver) {
        super.renderValue(cellContext, value, defaultComp, isSelected, isRolledOver);

        // The cast assumes the rendered value is a TableRow; a null market contract leaves the
        // default styling from super.renderValue.
        final Contract2 contract = ((TableRow) value).getMarketContract();
        if (!Contract2.isNull(contract)) {
            // The style is chosen by the row's keep-alive preference, the same one
            // computeRangeChange uses for the close quote.
            contract.getPriceSource().getStyle(getKeepAlivePreference(value)).applyTo(defaultComp);
            isCompactSelected((TableRow) value, defaultComp);
        }
    }   // End override

    @Override
    public final boolean isDataFrozen() {
        // Always reports the data as frozen, for every row.
        return true;
    }   // End override

    @Override
    public String getToolTipText(final CellContext cellContext, final Object rowOfCell, final MouseEvent mouseEvent) {
        String toolTipText = null;

        // A warning text wins; the inherited tooltip is only asked for when there is no warning.
        toolTipText = getWarningText(cellContext, rowOfCell);

        if (toolTipText == null) {
            toolTipText = super.getToolTipText(cellContext, rowOfCell, mouseEvent);
        }

        return toolTipText;
    }   // End override

    // -------------------------- OTHER METHODS --------------------------

    /**
     * @return The range change relative to last and close price, or Double.MAX_VALUE when it cannot be computed.
     */
    private double computeRangeChange(final TableRow row, final Contract2 contract) {
        // Double.MAX_VALUE is what the method returns whenever one of the checks below fails or
        // there is no instrument state.
        double changePct = Double.MAX_VALUE;
        final InstrumentState instrumentState = getInstrumentState(row);
        if (!InstrumentState.isNull(instrumentState)) {
            final KeepAlivePreference checkTime = getKeepAlivePreference(row);
            final double lastPrice = instrumentState.getPriceInfo().getLastPrice();

            // Last and close prices come from different sources: last from the instrument state,
            // close from the quote for the row's market data key at checkTime.
            double closePrice = contract.getPriceSource().getQuote(row.getMarketDataKey(), checkTime).getClosePrice();
            final double changeValue = PriceRangeColumn.getRangeValue(row, contract, checkTime);
            // All three values must be valid prices and both prices non-zero, so the product in
            // the divisor is never zero; for example, a range value of 2 with last 10 and close 20
            // gives 2 / (10 * 20) = 0.01.
            if (InstrumentState.isValidPrice(changeValue)) {
                if (InstrumentState.isValidPrice(lastPrice)) {
                    if (InstrumentState.isValidPrice(closePrice)) {
                        if (!StringUtils.isZero(closePrice)) {
                            if (!StringUtils.isZero(lastPrice)) {
                                changePct = changeValue / (lastPrice * closePrice);
                            }
                        }
                    }
                }
            }
        }     // End if

        return changePct;
    }     // End method computeRangeChange

    @Override
    protected double getRangeChange(final TableRow row) {
        // Uses the same computation as extractValue, but returns the raw double, MAX_VALUE
        // included, without formatting.
        return computeRangeChange(row, row.getMarketContract());
    }   // End method getRangeChange

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        // Each call returns the same static list of four units.
        return marketDataUnits;
    }   // End override
}   // End class

/*
 * Right-aligned price column that shows the midpoint of bid and ask and sorts by it.
 * computeMidpoint is the shared calculation. extractValue formats its result, and getScaledValue
 * multiplies it by the contract's price multiplier, which getSortValue then divides back out.
 * Double.MAX_VALUE marks "no midpoint" at each step, and each method branches on whether
 * FromToGraphicsRenderer's shared string table is null.
 */
package jcolumn.graphic;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.MidpointSupport;
import jclient.record.TickSnapshot;

import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ChartWarningLabels;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class MidColumn extends SnapshotSortableTickerColumn implements OverlineHost, ChartWarningLabels, ColumnSelectable, ColumnAware
{
    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object cellData)
    {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }


    @Override
    public OverlineDataType getOverlineDataType()
    {
        return OverlineDataType.MARKET_DATA;
    }

    public MidColumn()
    {
        super(507, 1236, ColumnType.PRICE);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int modelIndex)
    {
        // The modelIndex argument is not used; 507, as in the constructor, is passed on.
        super.initialize(clientContext, layout, 507);
        setHeaderText(Tags.MID_HEADER.text());
    }

    @Override
    public Object extractValue(OrderRow orderRow)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        InstrumentState instrumentState = getInstrumentState(orderRow);
        if ((strArr != null) && InstrumentState.isInvalid(instrumentState)) {
            return null;
        }

        Contract2 contract2 = instrumentState.contract();
        // Contracts without midpoint support show the not-available text instead of a price.
        if (MidpointSupport.isSupported(contract2)) {
            Object obj;
            TopView topView = orderRow.topView();
            // extractValue takes the row's topView(), while getScaledValue passes topViewFor on
            // the contract; both feed computeMidpoint.
            double mid = computeMidpoint(instrumentState, topView);
            if (mid != Double.MAX_VALUE) {
                obj = instrumentState.snapshot(topView).formatter(MarketDataUnit.MIDPOINT_PRICE).format(mid, contract2);
            }
            else {
                obj = null;
            }
            return obj;
        } else
            return Tags.NOT_AVAILABLE.text();
    }

    public static double computeMidpoint(InstrumentState instrumentState, TopView topView) {
        double result = Double.MAX_VALUE;
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        boolean invalid = InstrumentState.isInvalid(instrumentState);
        // While the string table is present, the result stays Double.MAX_VALUE unless the state is
        // valid, the instrument type supports bid and ask, and the snapshot has both. Example: bid
        // 10.00 and ask 10.50 give 10.25.
        if ((strArr == null) ? invalid : !invalid) {
            if ((strArr == null) || instrumentState.contract().instrumentType().supportsBidAsk()) {
                TickSnapshot snapshot = instrumentState.snapshot(topView);
                // mid is the average of bid and ask
                if (snapshot.hasBid()) {
                    if ((strArr == null) || snapshot.hasAsk()) {
                        result = (snapshot.bid() + snapshot.ask()) / 2.0;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void renderValue(
        CellContext cellContext,
        Object cellData,
        Component comp,
        boolean hasFocus,
        boolean useTransparency)
    {
        super.renderValue(cellContext, cellData, comp, hasFocus, useTransparency);

        String[] strArr = FromToGraphicsRenderer.getStringTable();
        OrderRow orderRow = (OrderRow) cellData;
        Contract2 contract2 = orderRow.currentContract();

        boolean special = isSpecialRecord(orderRow);
        // While the string table is present, isCompactSelected runs only for special records, and
        // it is skipped when the row's current contract is itself special.
        if ((strArr == null) ? !special : special) {
            if ((strArr != null) && Contract2.isSpecial(contract2)) {
                return;
            }
            isCompactSelected(orderRow, comp);
        }
    }

    @Override
    public final boolean isCustomRendered()
    {
        return true;
    }

    @Override
    public String getToolTipText(CellContext cellContext, Object obj, MouseEvent mouseEvent) {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        String warnings = getWarningText(cellContext, obj);
        if ((strArr != null) && (warnings == null)) {
            warnings = super.getToolTipText(cellContext, obj, mouseEvent);
        }
        return warnings;
    }

    @Override
    public String getIdentifier(CellContext cellContext) {
        // The tag is set again on every call, just before the inherited identifier lookup.
        setTag(Tags.MID_COLUMN);
        return super.getIdentifier(cellContext);
    }

    @Override
    public double getSortValue(OrderRow orderRow)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        double sortingFactor = Double.MAX_VALUE;
        double mid = getScaledValue(orderRow);
        boolean valid = StringUtils.isValid(mid);
        if ((strArr == null) || valid) {
            // While the string table is present, contracts excluded from sort get Double.MAX_VALUE
            // and all other contracts are divided back by the multiplier. Example: a midpoint of
            // 10.25 with multiplier 100 is scaled to 1025 and sorts as 10.25.
            boolean noSortValue = (strArr == null) ? valid : Contract2.isExcludedFromSort(orderRow.contract());
            if (noSortValue) {
                sortingFactor = Double.MAX_VALUE;
            }
            else {
                sortingFactor = mid / orderRow.contract().priceRules().multiplier();
            }
        }
        return sortingFactor;
    }

    @Override
    protected double getScaledValue(OrderRow orderRow)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        InstrumentState instrumentState = getInstrumentState(orderRow);
        boolean invalid = InstrumentState.isInvalid(instrumentState);

        double result;

        // If not special state, computing mid
        if ((strArr != null) && !invalid) {
          // Only a valid state while the string table is present computes a midpoint; every other
          // case starts from the Double.MAX_VALUE marker.
          result = computeMidpoint(instrumentState, orderRow.topViewFor(instrumentState.contract()));
        } else {
          result = Double.MAX_VALUE;
        }

        // Otherwise the value is scaled by the contract's multiplier
        if ((strArr != null) ? (result == Double.MAX_VALUE) : !invalid) {
          // A missing midpoint stays Double.MAX_VALUE instead of being multiplied, so it remains
          // the no-value marker for getSortValue.
          return Double.MAX_VALUE;
        }
        else {
          return result * instrumentState.contract().priceRules().multiplier();
        }
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits()
    {
        return midpointUnits;
    }

    //
    // Static helpers
    //

    private static final List<MarketDataUnit> midpointUnits = unitsOf(new MarketDataUnit[] { MarketDataUnit.MIDPOINT_PRICE });
}

/*
 * Computes where the current price sits between the snapshot's low and high as a fraction from 0.0
 * to 1.0, with Double.MAX_VALUE meaning no position. Only special records with a valid market
 * contract are measured. The column offers three faces, the first being the default, and its
 * tooltips put chart warning text ahead of the superclass tip.
 */
package jcolumn.graphic;

import java.awt.event.MouseEvent;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;

import jcolumn.ChartWarningLabels;
import jcolumn.ColumnAware;
import jcolumn.ColumnType;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.PriceCalculator;

public class RangeColumn extends AbstractMultipleFaceColumn
        implements OverlineHost, ChartWarningLabels, ColumnAware {

    /**
     * Shared by every instance; getDefaultFace relies on the plain range face staying at index 0.
     */
    public static ColumnFace[] faces = new ColumnFace[]{
            new RangeFace("Range", "Range_Tip"),
            new Range3DFace("Range_3D", "Range_3D_Tip"),
            new Range3DAlertFace("Range_3D_Alert", "Range_3D_Alert_Tip")
    };

    public RangeColumn() {
        super(510, 1238, ColumnType.GRAPHIC);
    }

    @Override public IColumn.CellColoringRule getCellColoringRule(Object orderKey) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override public ColumnFace getDefaultFace() {
        return faces[0];
    }

    @Override public ColumnFace[] getFaces() {
        return faces;
    }

    @Override public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    private static double computeRangePosition(OrderRow rec1) {
        Contract2 ct = rec1.marketContract();
        // A record that is not special, or whose market contract is invalid, gets the MAX_VALUE
        // sentinel.
        if (isSpecialRecord(rec1) && !Contract2.isInvalid(ct)) {
            return rangePosition(ct.marketData().state(getKeepAlivePreference((Object) rec1)), rec1.topView());
        }
        return Double.MAX_VALUE;
    }

    // position of the current price within the low..high range, 0.0 - 1.0
    private static double rangePosition(InstrumentState state, TopView tag) {

        TickSnapshot snapshot = state.snapshot(tag);
        double rec1Value = PriceCalculator.price(snapshot, state.priceSource());
        double lowest = snapshot.low();
        double highest = snapshot.high();
        double rangeValue = Double.MAX_VALUE;
        // A missing price or low means no position; a missing high also returns the sentinel,
        // prices outside the range clamp to 0 or 1, and a flat range where low equals high gives
        // 0.5 instead of dividing by zero.
        if (rec1Value != Double.MAX_VALUE && lowest != Double.MAX_VALUE) {
            if (highest == Double.MAX_VALUE)
                return rangeValue;
            if (rec1Value < lowest)
                return 0.0D;
            if (rec1Value > highest)
                return 1.0D;
            if (lowest == highest)
                return 0.5D;
            if (rec1Value == lowest)
                return 0.0D;
            if (rec1Value == highest) {
                return 1.0D;
            } else {
                // Linear position: low 10, high 20 and price 12.5 give 2.5 / 10 = 0.25.
                return (rec1Value - lowest) / (highest - lowest);
            }
        }
        return rangeValue;
    }

    @Override public String getToolTipText(CellContext context, Object recordObject, MouseEvent event) {
        String toolTip = getWarningToolTip(context, recordObject);
        if (toolTip != null)
            return toolTip;

        return super.getToolTipText(context, recordObject, event);
    }

    /**
     * Package-level entry to the same computation for other classes in this package.
     */
    static double getPosition(OrderRow row) {
        return computeRangePosition(row);
    }
}

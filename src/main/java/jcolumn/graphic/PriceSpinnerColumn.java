/*
 * Maps a price to a narrow bucket inside 0..1, a RangeRatio of width 0.05, and draws that bucket
 * with the shared CylinderRenderer. Subclasses supply extractValue, and display text, the range
 * value and rendering all read its result, expecting a RangeRatio or null. Rendering first lets
 * the superclass prepare the cell, then hands the bucket to the cylinder and applies the cell
 * colours. Tooltips prefer chart warning text over the superclass tip.
 */
package jcolumn.graphic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.InstrumentState;
import jclient.OrderRow;

import jcolumn.ChartWarningLabels;
import jcolumn.ColumnAware;
import jcolumn.ColumnSpec;
import jcolumn.sort.SnapshotSortableTickerColumn;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

abstract class PriceSpinnerColumn extends SnapshotSortableTickerColumn
        implements OverlineHost, ChartWarningLabels, ColumnAware {

    private static final Logger logger = LogManager.getLogger(PriceSpinnerColumn.class);

    public PriceSpinnerColumn(int id, int order, ColumnSpec s) {
        super(id, order, s);
    }

    @Override public IColumn.CellColoringRule getCellColoringRule(Object v) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override public final boolean isCustomRendered() {
        return true;
    }

    // maps the price to a bucket of the spinner
    protected final RangeRatio bucketFor(
            double price, MarketRules t //t== "tic"
    )
    {
        // Double.MAX_VALUE is the "no price" sentinel; a missing big or small tick also yields
        // null, so callers must accept having no bucket.
        if  (price == Double.MAX_VALUE) {
            return null;
        }
        if (t.bigTick() == null) {
            return null;
        }
        if (t.smallTick() == null) {
            return null;
        }
        double bigTic = t.bigTick().toDouble();
        double litTic = t.smallTick().toDouble();
        // The modulus starts at 0.0001 and grows by factors of ten until it spans more than ten
        // small ticks; with a small tick of 0.25 it stops at about 10 (ratio 40), because 1 gives
        // only 4.
        double n = (double) 1 / (double)10000;
        // grow the modulus until it spans more than 10 small tics
        while (n /
                litTic <= 10) {
            n *= 10;
        }
        // bigTic cancels out, so a is the price's fraction within the modulus, (price % n) / n:
        // price 123.4 with n of 10 gives about 0.34.
        double delta = n / bigTic;
        double a = (price % n / bigTic) / delta; // 'a' stands for alpha
        // Scaling by 0.95 keeps the bucket end a + 0.05 below 1 for any a under 1; the example
        // becomes about 0.323 to 0.373.
        double border = 1 - 0.05;
        a = a * border;
        return new RangeRatio(a, a + 0.05);
    }

    // the bucket of a quoted price; null while the price is unknown
    protected final RangeRatio ratioOf(jutils.Quantity price, MarketRules t) {
        // Invalid quantities give null before conversion, so bucketFor never sees them.
        if (!jutils.Quantity.isValid(price)) {
            return null;
        }
        return bucketFor(price.toDouble(), t);
    }

    @Override public Object getDisplayText(OrderRow rec1) {
        Object oRange = extractValue(rec1);
        if (oRange == null)
            return null;
        // A value of any other class shows no text instead of failing.
        if (!(oRange instanceof RangeRatio))
            return null;
        return ((RangeRatio) oRange).toString();
    }

    @Override protected double getRangeValue(OrderRow r) {
        Object oRange = extractValue(r);
        // No value maps to the same MAX_VALUE sentinel used for an unknown price; otherwise the
        // bucket's start is the range value.
        if (oRange == null)
            return Double.MAX_VALUE;
        return ((RangeRatio) oRange).start();
    }


    @Override public void renderValue(CellContext context, Object value, Component c, boolean isSelected, boolean hasFocus) {

        // The superclass runs on every call, even when the instrument state is empty and the
        // method returns early below.
        super.renderValue(context, value, c, isSelected, hasFocus);
        OrderRow orderRow = (OrderRow) value;
        InstrumentState current = getDefaultOrder(orderRow);
        if (InstrumentState.isEmpty(current)) {
            return;
        }

        // Only the cylinder can take a bucket; any other component keeps whatever the superclass
        // set.
        if (!(c instanceof CylinderRenderer)) {
            return;
        }

        CylinderRenderer cylinder = (CylinderRenderer) c;
        Object oRange = extractValue(orderRow);
        // A value of the wrong class is logged and the cell still gets its colours, but no data is
        // passed to the cylinder.
        if (oRange != null && !(oRange instanceof RangeRatio)) {
            logger.warn("Value is of incorrect class:" + oRange);
            applyCellColors(orderRow, c);
            return;
        }
        // A null bucket is passed on as is, so the cylinder receives null when there is no price.
        cylinder.data((RangeRatio) extractValue(orderRow));
        applyCellColors(orderRow, c);
    }

    @Override public TableCellRenderer getRendererFor(CellContext context) {
        return CylinderRenderer.instance;
    }

    @Override public String getToolTipText(CellContext context, Object recordObject, MouseEvent event) {
        // Chart warning text wins, then the superclass tip, and null when neither exists.
        String tip = getWarningToolTip(context, recordObject);
        if (tip != null) {
            return tip;
        }
        tip = super.getToolTipText(context, recordObject, event);
        if (tip != null) {
            return tip;
        }
        return null;
    }
}

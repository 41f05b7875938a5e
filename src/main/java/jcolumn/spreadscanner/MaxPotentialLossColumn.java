/*
 * Shows each scanned strategy's maximum potential loss, always on the negative background color.
 * getCellValue reports the value to the row's contract, then formats it, showing an unbounded loss
 * as minus infinity and the Double.MAX_VALUE marker as an empty cell. The tooltip wraps the
 * resulting text in the loss cell-tip tag.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.TableRow;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class MaxPotentialLossColumn extends AbstractSpreadScannerColumn
{

    public MaxPotentialLossColumn()
    {
        super(3925, Tags.MAX_POTENTIAL_LOSS, Tags.MAX_POTENTIAL_LOSS_ABBREV, Tags.MAX_POTENTIAL_LOSS_DESCRIPTION,
            Tags.MAX_POTENTIAL_LOSS_VALUE_TIP);
        setWidth(60);
    }

    /**
     * Calls toString on the extracted value, so extractValue must return a non-null value for the
     * row.
     */
    @Override
    public String getToolTipText(CellContext cellContext, Object obj, MouseEvent event)
    {
        return Tags.MAX_POTENTIAL_LOSS_CELL_TIP.format(new String[]
        {
            extractValue((TableRow) obj).toString()
        });
    }

    @Override
    protected double getNumericValue(RendererShapeSelector row)
    {
        return row.getMaxPotentialLoss();
    }

    /**
     * Unlike the gain columns, the sign is not checked: every cell gets the negative color after
     * the inherited rendering.
     */
    @Override
    protected void renderLabel(Component component, boolean isSelected, TableRow row, Object value)
    {
        super.renderLabel(component, isSelected, row, value);
        component.setBackground(getNegativeColor());
    }

    /**
     * The value is passed to the contract's processValue before any formatting, so this happens
     * even for empty cells. While labels is set, Double.MAX_VALUE gives ""; either infinity gives
     * "-" followed by the infinity character. A finite value such as 250.0 goes through the
     * integer formatter.
     */
    @Override
    protected Object getCellValue(RendererShapeSelector row)
    {
        final String[] nsData = getLabels();
        final double value = getNumericValue(row);
        row.getContract().processValue(value);
        int state = value > Double.MAX_VALUE ? 1 : value == Double.MAX_VALUE ? 0 : -1;
        if (nsData != null)
        {
            if (state == 0)
                return "";
            state = Double.isInfinite(value) ? 1 : 0;
        }
        if (state != 0)
            return "-" + Character.toString('\u221e');
        return getFormatter().format(value);
    }
}

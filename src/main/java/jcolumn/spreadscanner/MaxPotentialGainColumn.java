/*
 * Shows each scanned strategy's maximum potential gain in the default integer format, shading the
 * cell by the sign of the gain. The base getCellValue formats getMaxPotentialGain, and
 * getToolTipText inserts that text into the gain cell-tip tag.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.TableRow;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class MaxPotentialGainColumn extends AbstractSpreadScannerColumn
{

    public MaxPotentialGainColumn()
    {
        super(3924, Tags.MAX_POTENTIAL_GAIN, Tags.MAX_POTENTIAL_GAIN_ABBREV, Tags.MAX_POTENTIAL_GAIN_DESCRIPTION,
            Tags.MAX_POTENTIAL_GAIN_VALUE_TIP);
        setWidth(60);
    }

    /**
     * Calls toString on the extracted value, so extractValue must not return null for this row.
     */
    @Override
    public String getToolTipText(CellContext cellContext, Object obj, MouseEvent event)
    {
        return Tags.MAX_POTENTIAL_GAIN_CELL_TIP.format(new String[]
        {
            extractValue((TableRow) obj).toString()
        });
    }

    /**
     * While labels is set and the row is a RendererShapeSelector, only a gain below zero gets the
     * negative color; zero, positive and NaN gains fall through to the positive color. Other rows
     * also get the positive color.
     */
    @Override
    protected void renderLabel(Component component, boolean isSelected, TableRow row, Object value)
    {
        final String[] nsData = getLabels();
        super.renderLabel(component, isSelected, row, value);
        double gain = 0.0;

        if ((nsData != null) && (row instanceof RendererShapeSelector))
        {
            gain = getNumericValue((RendererShapeSelector) row);
            if (!(gain < 0.0))
            {
                component.setBackground(getPositiveColor());
                return;
            }
        }
        else 
        {
            component.setBackground(getPositiveColor());
            return;
        }
        component.setBackground(getNegativeColor());
    }

    /**
     * Also the value the base getCellValue formats and the sort comparator compares.
     */
    @Override
    protected double getNumericValue(RendererShapeSelector row)
    {
        return row.getMaxPotentialGain();
    }
}

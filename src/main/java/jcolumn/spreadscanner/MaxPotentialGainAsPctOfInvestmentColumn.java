/*
 * Shows maximum potential gain as a percentage of the investment, formatted with the PCT
 * formatter. The base getCellValue supplies the text from getMaxPotentialGainPct, and renderLabel
 * colors the background by the sign of that value. The tooltip inserts the extracted cell text
 * into the localized MaxPotentialGainColumn_tip message.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.TableRow;

import ji18n.Language;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class MaxPotentialGainAsPctOfInvestmentColumn extends AbstractSpreadScannerColumn
{
    @Override
    protected ColumnValueFormatter getFormatter()
    {
        return ColumnValueFormatter.PCT;
    }

    /**
     * Header, abbreviation, description and value tip all come from tags, with the value tip used
     * for per-cell tooltips.
     */
    public MaxPotentialGainAsPctOfInvestmentColumn()
    {
        super(3941, Tags.MAX_POTENTIAL_GAIN_PCT, Tags.MAX_POTENTIAL_GAIN_PCT_ABBREV,
            Tags.MAX_POTENTIAL_GAIN_PCT_DESCRIPTION, Tags.MAX_POTENTIAL_GAIN_VALUE_TIP);
        setWidth(65);
    }

    @Override
    public String getToolTipText(CellContext cellContext, Object obj, MouseEvent event)
    {
        return Language.format("MaxPotentialGainColumn_tip", new String[]
        {
            (String) extractValue((TableRow) obj)
        });
    }

    /**
     * While labels is set and the row is a RendererShapeSelector, a gain below zero such as -12.5
     * gets the negative color. Zero, positive and NaN gains get the positive color, because the
     * test is !(gain < 0). Any other case also gets the positive color.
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
     * Also the sort value and the input to the base getCellValue formatting.
     */
    @Override
    protected double getNumericValue(RendererShapeSelector row)
    {
        return row.getMaxPotentialGainPct();
    }
}

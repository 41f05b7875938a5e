/*
 * Shows each scanned strategy's break-even prices as a comma-separated list, with the first
 * break-even point used as its numeric sort value. getCellValue turns the row's double array into
 * text through formatBreakEvenPoints, and getToolTipText rewrites that text into a sentence
 * through a tag. An empty or missing array gives an empty cell, and Double.MAX_VALUE is used as
 * the numeric no-value marker.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;

import java.awt.event.MouseEvent;

import jclient.TableRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class BreakEvenPointsColumn extends AbstractSpreadScannerColumn
{

    public BreakEvenPointsColumn()
    {
        super(3937, Tags.BREAK_EVEN_POINTS.getKey());
        setWidth(92);
    }

    /**
     * The tooltip starts from extractValue's cell text; each comma becomes a space plus the joiner
     * tag's text, so "10, 12" becomes "10 " + joiner + " 12" before being placed in the cell-tip
     * tag.
     */
    @Override
    public String getToolTipText(CellContext cellContext, Object obj, MouseEvent event)
    {
        final String[] nsData = getLabels();
        String breakevens = (String) extractValue((TableRow) obj);
        String tooltip = breakevens;
        if (nsData != null)
        {
            if (StringUtils.isNotEmpty(breakevens))
                breakevens = breakevens.replaceAll(",", " " + Tags.BREAK_EVEN_JOINER.getText());
            tooltip = Tags.BREAK_EVEN_POINTS_CELL_TIP.format(new String[]
            {
                breakevens
            });
        }
        return tooltip;
    }

    /**
     * A null or empty array gives an empty cell while labels is set, instead of reaching the
     * formatter.
     */
    @Override
    protected Object getCellValue(RendererShapeSelector row)
    {
        final String[] nsData = getLabels();
        final double[] breakevens = row.getBreakEvenPoints();
        if (nsData != null)
        {
            if (breakevens == null)
                return "";
            if (breakevens.length == 0)
                return "";
        }
        return formatBreakEvenPoints(breakevens);
    }

    /**
     * Returns Double.MAX_VALUE for a missing or empty array, which the base getCellValue and
     * sorting treat as no value; otherwise the first break-even point is the sort key.
     */
    @Override
    protected double getNumericValue(RendererShapeSelector row)
    {
        final double breakevens[] = row.getBreakEvenPoints();
        final String[] nsData = getLabels();
        if (nsData != null)
        {
            if ((breakevens == null) || (breakevens.length == 0))
            {
                return Double.MAX_VALUE;
            }
        }
        return breakevens[0];
    }

    /**
     * Joins each point's StringUtils.formatNumber text with ", ", so {95.5, 104.5} gives
     * formatNumber(95.5) + ", " + formatNumber(104.5). While labels is set, null input returns
     * null and an empty array returns "".
     */
    public static String formatBreakEvenPoints(double points[])
    {
        final String[] nsData = getLabels();
        if (nsData != null)
        {
            if (points == null)
            {
                return null;
            }
        }
        StringBuilder buf = new StringBuilder();
        int limit = (points.length - 1);
        if (limit == -1)
        {
            return "";
        } else
        {
            int i = 0;
            for (;;)
            {
                buf.append(StringUtils.formatNumber(points[i]));
                if (i == limit)
                {
                    if (nsData != null)
                        break;
                } else
                {
                    buf.append(", ");
                }
                i++;
            }

            return buf.toString();
        }
    }
}

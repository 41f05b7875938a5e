/*
 * Shows the delta of each scanned strategy as two-decimal text, with the numeric value read back
 * by parsing that text. Combo contracts get their delta from the client's delta formatter. Other
 * contracts use the nearest greeks snapshot for the row's model key and timestamp, scaled by the
 * row quantity. Invalid contracts, contracts without greeks and rows with no snapshot give an
 * empty cell.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;

import ia.GreekColumn;
import ia.GreekFormatter;
import ia.GreekFormatters$DisplayMode;

import jclient.ClientContext;
import jclient.Contract2;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

import optionmodel.GreeksSnapshot;

public class ScannedStrategyDeltaColumn extends AbstractSpreadScannerColumn implements GreekColumn
{

    @Override
    protected ColumnValueFormatter getFormatter()
    {
        return ColumnValueFormatter.AMOUNT;
    }

    /**
     * Allows delayed or frozen background coloring for every cell in this column.
     */
    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object obj)
    {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public ScannedStrategyDeltaColumn()
    {
        super(3936, "Delta");
        setWidth(62);
    }

    /**
     * Parses the formatted cell text, so the number follows the two-decimal rounding; text that
     * does not parse, such as the empty string for a missing delta, gives 0.0.
     */
    @Override
    protected double getNumericValue(RendererShapeSelector row)
    {
        try
        {
            return Double.parseDouble(getCellValue(row).toString());
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    /**
     * While labels is set, the checks run in this order: an invalid contract, a combo, a contract
     * without greeks, then a missing snapshot. Each early exit returns "" except the combo, which
     * uses the delta formatter with 2 decimals.
     */
    @Override
    protected Object getCellValue(RendererShapeSelector row)
    {
        String result = "";
        Contract2 contract = row.getContract();
        final String[] nsData = getLabels();
        if (nsData == null)
        {
            if (!Contract2.isInvalid(contract))
                return result;
        }
        else
        {
            if (Contract2.isInvalid(contract))
                return result;
            if (contract.isCombo())
            {
                result = ClientContext.getInstance().getServices().getDeltaFormatter()
                    .formatDelta(contract, row.getDelta(contract), 2);
                return result;
            }
            if (!contract.hasGreeks())
                return result;
        }

        // Picks the snapshot for the row's model key nearest to the row's timestamp. The delta is
        // then multiplied by the quantity, so a delta of 0.25 on quantity 4 is formatted as 1.0 to
        // two decimals.
        GreeksSnapshot nearestSnapshot = contract.getGreeksCache().select(row.getModelKey()).nearest(
            row.getTimestamp());
        if ((nsData != null) && (nearestSnapshot == null))
            return result;
        result = GreekFormatter.format(nearestSnapshot.getDelta() * row.getQuantity(),
            2, GreekFormatters$DisplayMode.DEFAULT);
        return result;
    }
}

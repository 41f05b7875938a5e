/*
 * Shows each scanned strategy's Sharpe ratio from the row, formatted with the AMOUNT formatter and
 * sorted by the same value. Texts come from Sharpe ratio tags, with the upper-cased abbreviation
 * as the column tooltip.
 */
package jcolumn.spreadscanner;

import feature.spreadscanner.RendererShapeSelector;

import trader.common.tag.Tags;

/**
 * Column for spread scanner results: Sharpe Ratio
 */
public class ScannedStrategySharpeRatioColumn extends AbstractSpreadScannerColumn
{

    @Override
    protected ColumnValueFormatter getFormatter()
    {
        return ColumnValueFormatter.AMOUNT;
    }

    public ScannedStrategySharpeRatioColumn()
    {
        super(3946, Tags.SHARPE_RATIO, Tags.SHARPE_RATIO_ABBREV, Tags.SHARPE_RATIO_DESCRIPTION, Tags.SHARPE_RATIO_VALUE_TIP);
        setTooltip(Tags.SHARPE_RATIO_ABBREV.getText().toUpperCase());        
        setIdentifier(Tags.SHARPE_RATIO_DESCRIPTION.getText());
        setWidth(50);
    }

    /**
     * The base getCellValue formats this value, and the column's comparator uses it to sort.
     */
    @Override
    protected double getNumericValue(RendererShapeSelector row)
    {
        return row.getSharpeRatio();
    }
}

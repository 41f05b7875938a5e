/*
 * Decides whether an existing row is the one for a given position and asset class: the row's flag
 * must equal the position's isLong value, and the row's asset class must be the same constant,
 * compared with ==.
 */
package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;

class AssetClassRowMatcher implements RowMatcher
{

    final PortfolioPosition row;
    final PortfolioBreakdownAssetClass assetClass;
    final AssetClassBreakdown owner;
    AssetClassRowMatcher(AssetClassBreakdown owner, PortfolioPosition row, PortfolioBreakdownAssetClass assetClass)
    {
        this.owner = owner;
        this.row = row;
        this.assetClass = assetClass;
    }

    @Override
    public boolean matches(BreakdownRow currentRow)
    {
        boolean matches = false;
        // The cast requires a list that holds only AssetClassRow entries, which is true in
        // AssetClassBreakdown's first grouping, before the folding loop adds TypeRows.
        AssetClassRow assetClassRow = (AssetClassRow) currentRow;

        if (assetClassRow.isFlagged() != row.isLong())
        {
           matches = false;
        }
        else
        {
           matches = assetClassRow.getAssetClass() == assetClass ? true : false;
        }

       return matches;
    }
}

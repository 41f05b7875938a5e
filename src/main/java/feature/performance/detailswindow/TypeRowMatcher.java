/*
 * Finds the TypeRow into which AssetClassBreakdown folds a selected row. Any TypeRow with the same
 * flag as the row matches, so long rows gather under one type row and short rows under another.
 * Rows of any other type never match.
 */
package feature.performance.detailswindow;

class TypeRowMatcher implements RowMatcher
{

    final BreakdownRow row;
    final AssetClassBreakdown owner;
    TypeRowMatcher(AssetClassBreakdown owner, BreakdownRow row)
    {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public boolean matches(BreakdownRow currentRow)
    {
        boolean matches = false;
        TypeRow branch = null;

        if ((currentRow instanceof TypeRow))
        {
            branch = (TypeRow) currentRow;
            // Flag equality is the only test; the asset class of the folded row is not compared.
            matches = branch.isFlagged();

            if (matches == row.isFlagged())
            {
                matches = true;
            }
            else
            {
                matches = false;
            }
        }

       return matches;
    }
}

/*
 * Finds the SymbolRow into which SymbolBreakdown's second stage folds a selected row. Any
 * SymbolRow whose flag equals the given row's flag matches, so the first such row in list order
 * wins, whether the fold created it or it holds blank-symbol positions. Rows of any other type
 * never match.
 */
package feature.performance.detailswindow;

class SymbolFlagMatcher implements RowMatcher
{

    final BreakdownRow row;
    final SymbolBreakdown owner;

    SymbolFlagMatcher(SymbolBreakdown owner, BreakdownRow row)
    {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public boolean matches(BreakdownRow currentRow)
    {
        boolean matches = false;
        SymbolRow branch = null;

        if ((currentRow instanceof SymbolRow))
        {
            branch = (SymbolRow) currentRow;

            if (branch.isFlagged() == row.isFlagged())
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

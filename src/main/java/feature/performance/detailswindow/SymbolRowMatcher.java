/*
 * Finds the row a position belongs to during SymbolBreakdown's first grouping. A CurrencyRow
 * matches on an equal name, and also on the same side unless the owner is leaf-only. A SymbolRow
 * matches only when the position's label is blank and the row's flag equals the position's isLong
 * value. Any other row type never match.
 */
package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;

import jutils.StringUtils;

class SymbolRowMatcher implements RowMatcher
{

    final PortfolioPosition row;
    final String label;
    final SymbolBreakdown owner;
    SymbolRowMatcher(SymbolBreakdown owner, PortfolioPosition row, String label)
    {
        this.owner = owner;
        this.row = row;
        this.label = label;
    }

    @Override
    public boolean matches(BreakdownRow currentRow)
    {
        boolean matches = false;
        CurrencyRow group = null;

        if ((currentRow instanceof CurrencyRow))
        {
            group = (CurrencyRow) currentRow;

            // In leaf-only mode rows are created with flag false, so side is not compared and only
            // the name decides.
            if (owner.isLeafOnly())
            {
                matches = StringUtils.equalsValue(group.getName(), label);
            }
            else if (group.isFlagged() != row.isLong())
            {
                matches = false;
            }
            else
            {
                matches = StringUtils.equalsValue(group.getName(), label);

                if (matches)
                {
                    matches = true;
                }
            }
        }
        else if (currentRow instanceof SymbolRow)
        {
            // SymbolRows are reached only through blank labels: a long blank-name position joins
            // the long SymbolRow, while a short one needs a SymbolRow with flag false.
            if (StringUtils.isBlank(label))
            {
                matches = currentRow.isFlagged();

                if (matches == row.isLong())
                {
                    matches = true;
                }
                else
                {
                    matches = false;
                }
            }
            else
            {
                matches = false;
            }
        }

       return matches;
    }
}

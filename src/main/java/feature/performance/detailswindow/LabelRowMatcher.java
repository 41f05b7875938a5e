/*
 * Finds the LabelRow into which SymbolBreakdown merges a selected CurrencyRow. A candidate must be
 * a LabelRow with the same flag as that currency row, and its label must be equal according to
 * StringUtils.equalsValue.
 */
package feature.performance.detailswindow;

import jutils.StringUtils;

class LabelRowMatcher implements RowMatcher
{

    final CurrencyRow group;
    final String label;
    final SymbolBreakdown owner;
    LabelRowMatcher(SymbolBreakdown owner, CurrencyRow group, String label)
    {
        this.owner = owner;
        this.group = group;
        this.label = label;
    }

    @Override
    public boolean matches(BreakdownRow currentRow)
    {
        boolean matches = false;

        if ((currentRow instanceof LabelRow))
        {
            LabelRow item = (LabelRow) currentRow;
            // At this point matches briefly holds the candidate's flag so that it can be compared
            // with the currency row's flag; a side mismatch rejects the candidate whatever its
            // label.
            matches = item.isFlagged();

            if (matches == group.isFlagged())
            {
                matches = StringUtils.equalsValue(label, item.getLabel());

                if (matches)
                {
                    matches = true;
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

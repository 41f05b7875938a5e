/*
 * Matches any GroupRow whose flag is set; moveDefaultToEnd uses it to find the flagged group to
 * unwrap. Every other row type yields false.
 */
package feature.performance.detailswindow;

class GroupMatcher implements RowMatcher
{

    final BreakdownBuilder owner;

    GroupMatcher(BreakdownBuilder owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean matches(BreakdownRow row)
    {
        boolean matches = false;

        if (row instanceof GroupRow)
        {
            matches = ((GroupRow) row).isFlagged();

            if (matches)
            {
                matches = true;
            }
        }

       return matches;
    }
}

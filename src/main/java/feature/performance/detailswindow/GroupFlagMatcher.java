/*
 * Matches rows that are GroupRow instances marked as the default group; moveDefaultToEnd uses it
 * to find the group to unwrap. A row that is not a GroupRow never matches.
 */
package feature.performance.detailswindow;

class GroupFlagMatcher implements RowMatcher
{

    final BreakdownBuilder owner;

    GroupFlagMatcher(BreakdownBuilder owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean matches(BreakdownRow row)
    {
        boolean matches = false;

        if (row instanceof GroupRow)
        {
            matches = ((GroupRow) row).isDefaultGroup();

            if (matches)
            {
                matches = true;
            }
        }


        return matches;
    }
}

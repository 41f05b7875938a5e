package scanner;

/**
 * Accepts the locations marked by the last name search over the tree.
 */
class NameMatchPredicate implements LocationPredicate
{
    @Override
    public boolean test( Location location, int level )
    {
        return location != null && location.isFlagged();
    }
}

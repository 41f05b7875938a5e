package scanner;

/**
 * Accepts the locations that hold child locations.
 */
class ParentPredicate implements LocationPredicate
{
    @Override
    public boolean test( Location location, int level )
    {
        return location != null && location.hasChildren();
    }
}

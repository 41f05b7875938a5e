package scanner;

/**
 * Accepts the locations the user's permissions let him use.
 */
class AccessPredicate implements LocationPredicate
{
    @Override
    public boolean test( Location location, int level )
    {
        return location != null && location.isAccessible();
    }
}
